/*
 * The name of a statement code, for the logs.
 */
public class StatementToText
{
	/**
	 * The index is the S_ code, and slot 0 is null because no statement uses 0; code 9, for
	 * example, gives "S_GS_LIST".
	 */
	static final String[]	ms_Names	= { null, "S_YOUR_ID", "S_AUTHORIZED", "S_INVALID_KEY", "S_KEY_IN_USE", "S_RU_ACTIVE",
											"S_GC_ACTIVITY", "S_AS_FOUND", "S_GLS_FOUND", "S_GS_LIST", "S_GAME_CREATED", "S_FREE_ANSWER" };

	public String GetText(int iStatement)
	{
		switch (iStatement)
		{
			case StatementInterpreter.C_AUTHORIZE_ME:	return "C_AUTHORIZE_ME";
			case StatementInterpreter.C_CDKEY:			return "C_CDKEY";
			case StatementInterpreter.C_BYE:			return "C_BYE";
			case StatementInterpreter.C_GET_GS_LIST:	return "C_GET_GS_LIST";
			case StatementInterpreter.C_ACTIVE:			return "C_ACTIVE";
		}
		// Only codes 1 to 11 are read from the array, so 0, negatives and 12 or more fall through,
		// for example to "UNKNOWN(12)".
		if (iStatement > 0 && iStatement < ms_Names.length) return ms_Names[iStatement];
		return "UNKNOWN(" + iStatement + ")";
	}
}
