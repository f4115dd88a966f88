/*
 * Tracks forty achievements by id, along with the streak counters and per-stadium flags that
 * decide when they are earned. Game events call the On* methods, which update those counters and
 * call Complete with a fixed id. Complete marks the achievement done and shows popup GUI 69 on
 * whichever module is active. The constructor and readExternal both register the instance as
 * ms_Singleton. The "new" flags let the UI count unseen completions and clear them once they have
 * been shown.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AchievementManager implements Externalizable, Info 
{
	Achievement[] m_List = new Achievement[40];
	
	int m_iWinningStreak = 0;		//single player
	int m_iTeamWinningStreak = 0;	//tournmanet in team
	int m_iCoriderWinningStreak = 0;
	boolean m_bHadAccident = false;
	int m_iMPWinningStreak = 0;
	
	/**
	 * Indexed by stadium id; only STADIUM_COUNT of these flags need to be set for the all-records
	 * achievement.
	 */
	boolean[] m_bTrackSpeedRecords = new boolean[25];
	/**
	 * Per-stadium speed a curve must beat; every entry starts at 93.0 and is not saved by
	 * writeExternal.
	 */
	float[] m_fTrackSpeedRecords = new float[25];
	
	static final int STADIUM_COUNT = 13;
	
	public AchievementManager()
	{
		Game.LogR("AchievementManager::AchievementManager()\n");
		ms_Singleton = this;
		
		 m_iWinningStreak = 0;
		 m_iTeamWinningStreak = 0;
		 m_iCoriderWinningStreak = 0;
		 m_bHadAccident = false;
		 m_iMPWinningStreak = 0;
		 
		for(int i = 0; i<25; i++)
		{
			m_bTrackSpeedRecords[i] = false;
			m_fTrackSpeedRecords[i] = 93.0f;
		}
		
		// Every entry starts incomplete but marked new, so an achievement counts as new from the
		// moment it is completed until OnNewAchievementsDisplayed clears it.
		for(int i = 0; i<40; i++)																			
		{
			m_List[i] = new Achievement();
			m_List[i].m_bCompleted = false;
			m_List[i].m_bNew = true;
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	
	static AchievementManager ms_Singleton = null;
	
	static AchievementManager GetSingleton()
	{
		return ms_Singleton;
	}
	
	////////////////////////////////////////////////////////////////////////
	
	NewAchievement m_GUI = null;
	
	/**
	 * The id must be 0 to 39 or the array access throws. Repeated calls for an already completed
	 * id do nothing, so callers may report the same event freely.
	 */
	void Complete(int id)
	{
		if(!m_List[id].IsCompleted())
		{
			Game.LogR("ACHIEVEMENT COMPLETED: "+GetAchievementName(id)+"\n");

			GUIModule mod = null;
			
			// Chooses the speedway module first, then the league garage module, and otherwise the
			// global module.
			if(GameType.m_oSpeedwayModule != null)
				mod = GameType.m_oSpeedwayModule;
			else if(League.IsInstance() && League.GetInstance().m_GarageModule!=null)
				mod = League.GetInstance().m_GarageModule;
			else 
				mod = GUIModule.GetInstance();
			
			mod.ShowGUIEx(69);		
			m_GUI = (NewAchievement)mod.GetGUI(69); 
			m_GUI.AddNewAchievement(GetAchievementName(id));
		
			m_GUI.OnFadeOut(1.0f);
			m_GUI.m_fTimerUI = 5.0f;
			
			// Marked completed before the all-complete check so the fortieth completion counts
			// itself.
			m_List[id].SetCompleted(true); 
			
			if(AreAllAchievementsCompleted())
			{
				m_GUI.OnAllAchievementsCompleted();
			}
		}
	}
	
	boolean AreAllAchievementsCompleted()
	{
		for(int i = 0; i<40; i++)
			if(!m_List[i].IsCompleted())
				return false;
		
		return true;
	}

	void OnNewAchievementsDisplayed()
	{
		for(int i = 0; i<40; i++)
		{
			if( m_List[i].IsCompleted() && m_List[i].IsNew()  )
				m_List[i].SetNew(false);
		}
	}
	
	int GetNewAchievementsCount()
	{
		int count = 0;
		
		for(int i = 0; i<40; i++)
		{
			if( m_List[i].IsCompleted() && m_List[i].IsNew()  )
				count++;
		}
		
		return count;
	}
	
	///////////////////////////////////////////////////////////////////
	
	void OnNewTrackRecord( int TrackID)
	{
		// With a base of 0 the track id is used directly as the achievement id, for example
		// TrackID 3 completes achievement 3.
		int idBase =  0;
		Complete(idBase+TrackID);
	}
	
	void OnRaceFinished(int place, boolean bFirstOrSecondIsFriendly, boolean bExcluded)
	{
		// An exclusion breaks both race streaks but leaves the team tournament streak alone.
		if(bExcluded)
		{
			m_iWinningStreak = 0;
			m_iCoriderWinningStreak = 0;
			return;
		}
		//win race
		if(place == 1)
		{
			Complete(13);
			
			m_iWinningStreak++;
			
			// Milestones use equality, so a streak reaching 6 grants nothing new, and 5, 10 and 20
			// each fire once as the count passes them.
			if(m_iWinningStreak == 5)
				Complete(14);
			else if(m_iWinningStreak == 10)
				Complete(15);
			else if(m_iWinningStreak == 20)
				Complete(16);
		}
		else	//not first place
			m_iWinningStreak = 0;
		
		//team racer first or second
		if(bFirstOrSecondIsFriendly)
		{
			// If the friendly flag is set but place is 3 or worse, the co-rider streak is neither
			// advanced nor reset.
			if(place == 1)
			{
				Complete(29);
				
				m_iCoriderWinningStreak++;
				
				if(m_iCoriderWinningStreak == 3)
					Complete(30);
			}
			else if(place == 2)
			{
				Complete(29);
				
				m_iCoriderWinningStreak++;
				
				if(m_iCoriderWinningStreak == 3)
					Complete(30);
			}
		}
		else
			m_iCoriderWinningStreak = 0;
		
	}
	
	void OnAdvance(int iStartLeagueID)
	{
		Complete(17);
		if(iStartLeagueID == League.SECOND_LEAGUE )
			Complete(18);
	}
	
	void OnChampionship(int iLeagueID)
	{
		if(iLeagueID == League.SECOND_LEAGUE )
			Complete(19);
		else if(iLeagueID == League.FIRST_LEAGUE )
			Complete(20);
		else if(iLeagueID == League.EXTRA_LEAGUE )
			Complete(21);
	}
	
	void OnSuperMasterDefense()
	{
		Complete(22);
	}
	
	void OnViceChampionship(int iLeagueID)
	{
		if(iLeagueID == League.SECOND_LEAGUE )
			Complete(23);
		else if(iLeagueID == League.FIRST_LEAGUE )
			Complete(24);
		else if(iLeagueID == League.EXTRA_LEAGUE )
			Complete(25);
	}

	void OnLastCurveWin()
	{
		Complete(26);
	}
	
	void OnTournmanetFinished(boolean bWon, boolean bAbroad)
	{
		if(bWon)
		{
			Complete(27);
			m_iTeamWinningStreak ++;
			if(m_iTeamWinningStreak == 3)
				Complete(28);
		}
		else 
			m_iTeamWinningStreak = 0;
	}
	
	void OnNewSeason()
	{
		m_bHadAccident = false;
	}
	
	/**
	 * Clears the flag after checking so the next season starts clean even if OnNewSeason is not
	 * called.
	 */
	void OnSeasonFinished()
	{
		if(!m_bHadAccident)
			Complete(31);
		m_bHadAccident = false;
	}
	
	void OnAccident()
	{
		m_bHadAccident = true;
	}
	
	void OnMultiplayerRaceFinished(int place, int RiderCount,boolean bExcluded)
	{
		if(bExcluded)
		{
			m_iMPWinningStreak = 0;
			return;
		}
		
		// A race with fewer than 4 riders neither extends nor breaks the multiplayer streak.
		if(RiderCount < 4)
			return;  //dont count races with fewer than 4 riders
		
		//win race
		if(place == 1)
		{
			Complete(32);
			m_iMPWinningStreak ++;
			if(m_iMPWinningStreak == 5)
				Complete(33);
		}
		else
			m_iMPWinningStreak = 0;
	}
	
	void OnPerfectStart()
	{
		Complete(34);
	}
	
	void OnWheelieOnFinish()
	{
		Complete(35);
	}
	
	void OnTopCurveSpeed(float fSpeed, int StadiumID)
	{
		//record for this stadium already set
		if(m_bTrackSpeedRecords[StadiumID])
			return;
		
		// For example, 95.0 at stadium 4 beats the 93.0 threshold and sets flag 4 permanently.
		// Later calls for stadium 4 return early.
		if(fSpeed > m_fTrackSpeedRecords[StadiumID])
		{
			m_bTrackSpeedRecords[StadiumID] = true;

			Game.LogR("ACHIEVEMENT: curve top speed record for: "+StadiumID+"\n" );
			
			if(AreAllTrackSpeedRecordsCompleted())
			{
				Complete(36);
			}
		}
	}
	
	void OnBetWinning(int iMatchesCorrectlyBet)
	{
		// The checks are not exclusive: 5 correct bets complete both 38 and 39.
		if(iMatchesCorrectlyBet >= 3)
			Complete(38);
		
		if(iMatchesCorrectlyBet >= 5)
			Complete(39);
	}
	
	boolean AreAllTrackSpeedRecordsCompleted()
	{
		int count = 0;
		for(int i = 0; i< 25; i++)
		{
			if(m_bTrackSpeedRecords[i])
				count ++;
		}
		
		// Counts flags across all 25 slots, so any 13 stadiums satisfy it.
		if(count >= STADIUM_COUNT )
			return true;
		
		return false;
	}
	
	void OnCurveOvertake()
	{
		Complete(37);
	}
	
	String GetAchievementName( int id )
	{
		return Text.Get("&AchievementName_"+id+"&");
	}
	String GetAchievementDescription( int id )
	{
		return Text.Get("&AchievementDesc_"+id+"&");
	}
	
	/////////////////////////////////////////////////////////
	//					serialization
	static final long serialVersionUID = 0;
	
	/**
	 * The record layout is the version, four streak ints, the accident flag, 25 speed flags, an
	 * achievement count, then a completed and new pair per achievement. readExternal must read the
	 * fields in this exact order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		Game.LogR("AchievementManager::writeExternal()\n");
		final int v = ms_lVersion;
		out.writeInt(v);
	
		switch (v) {
			case 0:
				
				out.writeInt(m_iWinningStreak);
				out.writeInt(m_iTeamWinningStreak);
				out.writeInt(m_iCoriderWinningStreak);
				out.writeInt(m_iMPWinningStreak);
				out.writeBoolean(m_bHadAccident);
				
				for(int i = 0; i<25; i++)
				{
					out.writeBoolean( m_bTrackSpeedRecords[i] );
				}
				
				//achievements
				out.writeInt( 40);
				for(int i = 0; i<40; i++)
				{
					out.writeBoolean(m_List[i].IsCompleted());
					out.writeBoolean(m_List[i].IsNew());
				}
				
				break;
		}
	}
	
	static final int ms_lVersion = 0;
	
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		Game.LogR("AchievementManager::readExternal()\n");
		// Only version 0 is read; any other version leaves every field at its constructed value.
		final int v = in.readInt();
		// Externalizable runs the public no-arg constructor before this method, so m_List is
		// already filled and only the flags need setting here.
		ms_Singleton = this;

		switch (v) {
			case 0:
				
				m_iWinningStreak = in.readInt();
				Game.LogR( " - m_iWinningStreak: "+m_iWinningStreak+"\n");
				
				m_iTeamWinningStreak = in.readInt();
				Game.LogR( " - m_iTeamWinningStreak: "							 +m_iTeamWinningStreak+"\n");
				
				m_iCoriderWinningStreak = in.readInt();
				Game.LogR( " - m_iCoriderWinningStreak: "							 +m_iCoriderWinningStreak+"\n");
				
				m_iMPWinningStreak = in.readInt();
				Game.LogR( " - m_iMPWinningStreak: "							 +m_iMPWinningStreak+"\n");
				
				m_bHadAccident = in.readBoolean();
				Game.LogR( " - m_bHadAccident: "							 +m_bHadAccident+"\n");
				
				for(int i = 0; i<25; i++)
				{
					m_bTrackSpeedRecords[i] = in.readBoolean();
				}
				
				//achievements
				int N = in.readInt();
				// The stored count is read rather than assumed. Each achievement consumes two
				// booleans, completed then new.
				for(int i = 0; i<N; i++)
				{
					if(i < 40)
					{
						m_List[i].SetCompleted(in.readBoolean());
						
						m_List[i].SetNew(in.readBoolean());
						
						Game.LogR( " - m_List["+i+"]: "										  +m_List[i].IsCompleted()+"\n");
					} 
				}
				
				break;
		}
	}

	public String GetInfo()
	{
		return "NO_INFO";
	}
}
