/*
 * Content model group whose children are alternatives, as in (a|b).
 */
package sellerio.common.util.dtd.elements;

public class DTDChoice extends DTDContainer {
}
