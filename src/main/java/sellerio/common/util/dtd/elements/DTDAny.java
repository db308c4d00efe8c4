/*
 * Content model item for ANY content; only its cardinality is stored.
 */
package sellerio.common.util.dtd.elements;

public class DTDAny extends DTDItem {
}
