/*
 * What the join assistant tells the player about the join's progress: a text with &Key& strings.
 */
public class JoinAssistantCallbackInfo
{
	String		m_sText;

	JoinAssistantCallbackInfo(String sText_)
	{
		m_sText = sText_;
	}
}
