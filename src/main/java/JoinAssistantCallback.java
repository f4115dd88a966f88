/*
 * The player's side of a join: its progress and, when it cannot go on, why.
 */
public interface JoinAssistantCallback
{
	void	JoinAssistCallback_JoiningState( JoinAssistantCallbackInfo cInfo_ );
	void	JoinAssistCallback_CannotJoin( String sTitle_, String sText_ );
}
