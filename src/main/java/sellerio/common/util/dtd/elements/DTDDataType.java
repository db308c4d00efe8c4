package sellerio.common.util.dtd.elements;

public class DTDDataType {
	// Maps an XML Schema built-in type name to a DTDUtil data type; never null.
	public static String mapXMLSchemaDataType(String xsType) {
		if (xsType == null)
			return "string";
		if (xsType.equals("date") || xsType.equals("time"))
			return xsType;
		if (xsType.equals("dateTime"))
			return "timestamp";
		if (xsType.matches(".*[iI]nteger|long|int|short|byte|unsigned.*"))
			return "integer";
		if (xsType.matches("decimal|float|double"))
			return "decimal";
		return "string";
	}
}
