/*
 * Routes statements received by the master client to handlers for game-list and authorization
 * servers. InterpretStatement chooses the server kind by source port: 28802 for game-list servers
 * and 28801 for authorization servers. It then finds the matching address slot, caches that slot's
 * address, number and connector in fields, and passes the statement to the base interpreter. The
 * Method_ handlers work on these cached fields and on the message's parsed data. They record the
 * answer codes, states and answered flags that the master client reads.
 */
import java.net.InetAddress;

public class MClientStatementInterpreter extends StatementInterpreter 
{
	
 private MasterClient mc;
 /**
  * Set by each InterpretStatement call before dispatch; handlers rely on these fields describing
  * the server that sent the current statement.
  */
 private MClientMessageReader Message;
 private InetAddress AServerAddress;
 private int AServerNr;
 private MClientASConnector ASConnector;
 private InetAddress GLServerAddress;
 private int GLServerNr;
 private MClientGLSConnector GLSConnector;
	 
 public MClientStatementInterpreter( MasterClient mc)
 {
  this.mc=mc;
 }
	
 public void InterpretStatement(MClientMessageReader Message)
 {
  this.Message=Message;
  // Messages from any other port are ignored.
  if(Message.GetPort()==28802)
  {
   // The loop variable shadows the field, and the field is written only on a match; a statement is
   // dispatched once for each matching slot that has a connector.
   for(int GLServerNr=0;GLServerNr<mc.GLServerAddresses.length;GLServerNr++)
   {
    if(mc.GLServerAddresses[GLServerNr]!=null && Message.GetAddress().equals(mc.GLServerAddresses[GLServerNr]))
    {
     this.GLServerAddress=mc.GLServerAddresses[GLServerNr];
     this.GLServerNr=GLServerNr;
     this.GLSConnector=mc.GetGLSConnector(GLServerNr);
     // A slot without a connector is skipped, so no handler runs for it.
     if(this.GLSConnector!=null)
     {
      MCLog.MessageLn(5,"[MClientStatementInterpreter.InterpretStatement] IN message form "+GLServerNr+" GLS: "+new StatementToText().GetText(Message.GetStatement()));
      super.InterpretStatement(Message.GetStatement());
      MCLog.MessageLn(5,"[MClientStatementInterpreter.InterpretStatement] OUT");
     }
    }
   }
   return ;
  }
  if(Message.GetPort()==28801)
  {
   for(int AServerNr=0;AServerNr<mc.AServerAddresses.length;AServerNr++)
   {
    if(mc.AServerAddresses[AServerNr]!=null && Message.GetAddress().equals(mc.AServerAddresses[AServerNr]))
    {
     this.AServerAddress=mc.AServerAddresses[AServerNr];
     this.AServerNr=AServerNr;
     this.ASConnector=mc.GetASConnector(AServerNr);
     if(this.ASConnector!=null)
     {
      MCLog.MessageLn(5,"[MClientStatementInterpreter.InterpretStatement] IN message from "+AServerNr+" AS: "+new StatementToText().GetText(Message.GetStatement()));
      super.InterpretStatement(Message.GetStatement());
      MCLog.MessageLn(5,"[MClientStatementInterpreter.InterpretStatement] OUT");
     }
    }
   }
   return ;
  }
 }
	protected void Method_S_FREE_ANSWER()
	{
	this.GLSConnector.SetAnswer(3);
	this.GLSConnector.SetAnswered(true);
  this.GLSConnector.SetFreeAnswer(this.Message.Data_S_FREE_ANSWER.GetAnswer());
}
	protected void Method_S_AS_FOUND()
	{
	this.ASConnector.SetAnswer(4);
	this.ASConnector.SetAnswered(true);
	// The responding authorization server becomes the current one.
	mc.SetCurrentASConnector(this.AServerNr);
	}
	protected void Method_S_GLS_FOUND()
	{
	this.GLSConnector.SetAnswer(2);
  this.GLSConnector.SetAnswered(true);
 }
  protected void Method_S_GS_LIST()
 {
  // The reply counts as answered in any case, but servers are added only when its message number
  // matches the connector's, so replies to an older request are dropped.
  this.GLSConnector.SetAnswered(true);
  if(this.GLSConnector.GetMessageNr()==this.Message.Data_S_GS_LIST.GetMessageNr())
  {
   mc.GameServers.AddGameServers(this.Message);
  }
 }
  protected void Method_S_GAME_CREATED()
 {
  this.GLSConnector.SetState(2);
  this.GLSConnector.SetAnswer(1);
  this.GLSConnector.SetAnswered(true);
 }
  protected void Method_S_GC_ACTIVITY()
 {
  // Each joiner's state becomes 1 when active and 2 otherwise, keyed by its client ID and process
  // ID.
  if(this.Message.Data_S_GC_ACTIVITY.IsClientActive())mc.JoinersList.SetState(this.Message.Data_S_GC_ACTIVITY.GetClientID(),1,this.Message.Data_S_GC_ACTIVITY.GetClientPID());
  else mc.JoinersList.SetState(this.Message.Data_S_GC_ACTIVITY.GetClientID(),2,this.Message.Data_S_GC_ACTIVITY.GetClientPID());
  this.ASConnector.SetAnswered(true);
 }
 protected void Method_S_RU_ACTIVE()
 {
  // Replies only to a query that carries this connector's ID.
  if(this.Message.Data_S_RU_ACTIVE.GetID()==this.ASConnector.GetID() && this.AServerAddress!=null)
  {
   mc.Talker.AddMessageToSend(new MClientMessageComposer(1,C_ACTIVE,this.AServerAddress,28801,this.ASConnector.GetID()));
  }
 }
	protected void Method_S_YOUR_ID()
	{
	// Ignored once authorization is cancelled, and acted on only while the connector is in state
	// 1.
	if(mc.CancelAuthorization)return ;
  if(this.AServerAddress!=null && this.ASConnector.GetState()==1)
	 {
	  int i;
		 this.ASConnector.SetID(this.Message.Data_S_YOUR_ID.GetID());
		 // Both key parts arrive encrypted with the common key; each must decrypt to at least two
		 // bytes ending in the two digest bytes, which are then stripped. A failed check drops the
		 // message and leaves the connector in state 1, with its ID already set.
		 byte temp[]=mc.CommonPublicKey.Decrypt(Message.Data_S_YOUR_ID.GetN());
		 if(temp==null || temp.length<2 || temp[temp.length-1]!=NetSettings.Digest1 || temp[temp.length-2]!=NetSettings.Digest2)return;
		 byte en[]=new byte[temp.length-2];
		 for(i=0;i<en.length;i++)en[i]=temp[i];
		 temp=mc.CommonPublicKey.Decrypt(Message.Data_S_YOUR_ID.GetE());
		 if(temp==null || temp.length<2 || temp[temp.length-1]!=NetSettings.Digest1 || temp[temp.length-2]!=NetSettings.Digest2)return;
		 byte e[]=new byte[temp.length-2];
		 for(i=0;i<e.length;i++)e[i]=temp[i];
	  // The rebuilt key encrypts the client's key, which is sent with the connector ID, and the
	  // connector moves to state 2.
	  PublicKey key=new PublicKey(en,e);
	  MClientMessageComposer m=new MClientMessageComposer(1,C_CDKEY,this.AServerAddress,28801);
	  m.Get_CDKEY_Data().SetData(this.ASConnector.GetID(),key.Encrypt(mc.Key));
	  mc.Talker.AddMessageToSend(m);
	  this.ASConnector.SetState(2);
	  mc.Sleep=360;
	 }
	}
	protected void Method_S_AUTHORIZED()
	{
	if(mc.CancelAuthorization)return ;
  this.ASConnector.SetState(3);
  this.ASConnector.SetAnswer(1);
  this.ASConnector.SetAnswered(true);
  // Only the first server to authorize while none is current becomes current and starts the master
  // client; later ones just record their answer.
  if(mc.GetCurrentASConnector()==null)
  {
   mc.SetCurrentASConnector(this.AServerNr);
   mc.Sleep=120;
   mc.start();
  }
 }
  protected void Method_S_KEY_IN_USE()
	{
	// The host already using the key is kept as answer info, and the connector drops back to state
	// 0 with answer 3.
	this.ASConnector.SetAnswerInfo(this.Message.Data_S_KEY_IN_USE.GetHost());
	this.ASConnector.SetState(0);
	this.ASConnector.SetAnswer(3);
	this.ASConnector.SetAnswered(true);
	if(mc.GetCurrentASConnector()==null)mc.SetCurrentASConnector(this.AServerNr);
	}
	protected void Method_S_INVALID_KEY()
 {
  this.ASConnector.SetAnswerInfo(this.Message.Data_S_INVALID_KEY.GetReason());
  this.ASConnector.SetState(0);
  this.ASConnector.SetAnswer(2);
  this.ASConnector.SetAnswered(true);
  // An invalid key stores the reason with answer 2 and, as with a key in use, makes this server
  // current only if none is yet.
  if(mc.GetCurrentASConnector()==null)mc.SetCurrentASConnector(this.AServerNr);
 }
}
