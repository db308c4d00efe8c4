/*
 * Group for mixed content such as (#PCDATA|name)*, holding both text and name children.
 */
package sellerio.common.util.dtd.elements;

public class DTDMixed extends DTDContainer {
}
