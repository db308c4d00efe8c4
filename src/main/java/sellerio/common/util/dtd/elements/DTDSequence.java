/*
 * Ordered group of children, as in (a,b); DTDParser also uses it for any group it does not
 * recognize.
 */
package sellerio.common.util.dtd.elements;

public class DTDSequence extends DTDContainer {
}
