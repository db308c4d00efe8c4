/*
 * Content model item for character data (#PCDATA); only its cardinality is stored.
 */
package sellerio.common.util.dtd.elements;

public class DTDPCData extends DTDItem {
}
