/*
 * The master-server protocol's statements and their dispatch. A statement travels as one UDP
 * datagram written with DataOutputStream: the protocol version (1), the statement code, then the
 * statement's fields (int, boolean, String as UTF, byte[] as its length and the bytes, String[]
 * as its count and the strings). S_ statements come from the servers, C_ statements from the
 * client. InterpretStatement calls the handler of a server statement.
 */
public abstract class StatementInterpreter
{
	// Server statements
	static final int		S_YOUR_ID			= 1;	// int ID, byte[] N, byte[] E (the session key, encrypted with the common key)
	static final int		S_AUTHORIZED		= 2;
	static final int		S_INVALID_KEY		= 3;	// String reason
	static final int		S_KEY_IN_USE		= 4;	// String host
	static final int		S_RU_ACTIVE			= 5;	// int ID
	static final int		S_GC_ACTIVITY		= 6;	// int client ID, boolean active, int client PID
	static final int		S_AS_FOUND			= 7;
	static final int		S_GLS_FOUND			= 8;
	static final int		S_GS_LIST			= 9;	// int message number, String[] game servers
	static final int		S_GAME_CREATED		= 10;
	static final int		S_FREE_ANSWER		= 11;	// String answer

	// Client statements; each has one int field unless said otherwise
	static final int		C_AUTHORIZE_ME		= 20;	// int game
	static final int		C_CDKEY				= 25;	// int ID, byte[] key (encrypted with the session key)
	static final int		C_BYE				= 30;	// int ID
	static final int		C_GET_GS_LIST		= 40;	// int message number
	static final int		C_ACTIVE			= 100;	// int ID

	public void InterpretStatement(int iStatement)
	{
		switch (iStatement)
		{
			case S_YOUR_ID:			Method_S_YOUR_ID();			break;
			case S_AUTHORIZED:		Method_S_AUTHORIZED();		break;
			case S_INVALID_KEY:		Method_S_INVALID_KEY();		break;
			case S_KEY_IN_USE:		Method_S_KEY_IN_USE();		break;
			case S_RU_ACTIVE:		Method_S_RU_ACTIVE();		break;
			case S_GC_ACTIVITY:		Method_S_GC_ACTIVITY();		break;
			case S_AS_FOUND:		Method_S_AS_FOUND();		break;
			case S_GLS_FOUND:		Method_S_GLS_FOUND();		break;
			case S_GS_LIST:			Method_S_GS_LIST();			break;
			case S_GAME_CREATED:	Method_S_GAME_CREATED();	break;
			case S_FREE_ANSWER:		Method_S_FREE_ANSWER();		break;
			default:				MCLog.MessageLn(1, "[StatementInterpreter] unknown statement " + iStatement);
		}
	}

	protected abstract void Method_S_YOUR_ID();
	protected abstract void Method_S_AUTHORIZED();
	protected abstract void Method_S_INVALID_KEY();
	protected abstract void Method_S_KEY_IN_USE();
	protected abstract void Method_S_RU_ACTIVE();
	protected abstract void Method_S_GC_ACTIVITY();
	protected abstract void Method_S_AS_FOUND();
	protected abstract void Method_S_GLS_FOUND();
	protected abstract void Method_S_GS_LIST();
	protected abstract void Method_S_GAME_CREATED();
	protected abstract void Method_S_FREE_ANSWER();
}
