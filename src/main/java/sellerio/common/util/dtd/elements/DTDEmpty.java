/*
 * Content model item for EMPTY content; only its cardinality is stored.
 */
package sellerio.common.util.dtd.elements;

public class DTDEmpty extends DTDItem {
}
