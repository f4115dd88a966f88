/*
 * Keeps one team's riders and its running scores through matches and league seasons, and saves or
 * restores that state through Java externalization. Building from a TeamProfile collects every
 * rider profile that points at that profile, wraps each in a Rider, and then rescales the riders'
 * AI settings from the profile's rank. League outcomes (Advance, Drop, Master, ViceMaster) move
 * the rank by fixed steps, clamp it to 1..5 and rescale again. Match setup clears per-match fields
 * and assigns start indexes and helmet colors, then run and match results accumulate through
 * AddPoints and AddFinalResult. m_Riders keeps load order, while m_SortedRiders holds the same
 * riders reordered by SortRidersByPoints.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Team
    implements Externalizable
{
	/**
	 * Orders riders by tournament points, highest first: it returns -1 when the first rider has
	 * more points, so Collections.sort puts the leader at index 0, and equal points compare as 0.
	 */
	static public class CompareRiderPoints implements Comparator
	{
		public int compare(Object ob1, Object ob2)
		{
			Rider r1 = (Rider) ob1;
			Rider r2 = (Rider) ob2;
			if(r1.m_Tournament.m_iPoints > r2.m_Tournament.m_iPoints) return -1;
			if(r1.m_Tournament.m_iPoints < r2.m_Tournament.m_iPoints) return 1;
			return 0;
		}
	}

	/////////////////////////////

	static  CompareRiderPoints  m_oComparator		=	new CompareRiderPoints();
	
	/////////////////////////////

    ArrayList		 		m_Riders			=   new ArrayList();
	/**
	 * Holds the same riders as m_Riders, added in the same order, but SortRidersByPoints reorders
	 * it in place. GetRiderByPoints reads this list, and ReplaceRider updates both lists.
	 */
	ArrayList 				m_SortedRiders		=   new ArrayList();

	TeamProfile				m_Profile			=	null;
	
	int						m_iMatchPoints		=	0;
	int						m_iRunPoints		=	0;
	int						m_iPoints			=	0;
	int						m_iLastRunResult	=	0;
	int						m_iMatchCount		=	0;

	/**
	 * -1 means no table position yet, and ResetFull puts it back to -1.
	 */
	int						m_iMainPhaseTablePos=	-1;

	boolean					m_bMatchWon			=	false;
	boolean					m_bIsPlayer			=	false;

	boolean					m_bTacticalReserveUsed 		= false;
	boolean					m_bTacticalGoldenReserveUsed 	= false;
	boolean					m_bSwapReserveUsed 			= false;
	
	float					m_fMorale			=	0.0f; // -1 is the worse, +1 is the best

	////////////////////////

	static final float		RANK_UP_ON_ADVANCE	=	1.0f;
	static final float		RANK_DOWN_ON_DROP	=	1.0f;
	static final float		RANK_UP_ON_MASTER	=	1.0f;
	/**
	 * Half a step, so a vice-master at rank 3.0 reaches 3.5, which TransferProposal draws as three
	 * full stars and one half star.
	 */
	static final float		RANK_UP_ON_VICEMASTER =	0.5f;
								
	////////////////////////////////
	
	static final long   serialVersionUID      =   0L;
	/**
	 * Written first by writeExternal and switched on by readExternal. Only version 0 has a layout,
	 * so any other version read leaves every field untouched.
	 */
	static final int    ms_lVersion           =   0;

	////////////////////////////////  methods

    public Team() {}

	/**
	 * The profile is bound before LoadRiders because LoadRiders matches rider profiles against
	 * m_Profile and reads its skill.
	 */
	public Team(TeamProfile prof)
	{		
		m_Profile		=	prof;
		LoadRiders();
	}

	void LoadRiders()
	{
		// Scans all rider profiles in the game and keeps those whose team profile is this exact
		// profile object, by reference, adding each kept rider to both lists in scan order.
		for(int i=0; i<SpeedwayGame.GetRiderProfilesNum(); i++)
		{
			RiderProfile rp = SpeedwayGame.GetRiderProfile(i);

			if(rp.m_TeamProfile == m_Profile)
			{
				Rider r = new Rider(rp);
				r.m_Team = this;

				// default parts matching the team skill

				r.m_oParts = Items.GetDefaultPartsBySkill(m_Profile.GetSkill());

				// A human rider marks the whole team as the player team and starts with no cash;
				// readExternal restores the saved cash afterwards.
				if(rp.m_bIsHuman)
				{
					m_bIsPlayer = true;
					r.m_fCash = 0.0f;
					Game.LogR(new StringBuffer("$$!$$ - PLAYER TEAM (").append(GetName()).append("\n").toString());
				}

				m_Riders.add(r);
				m_SortedRiders.add(r);
			}
		}

		// Runs after every rider is added, so each one gets AI settings scaled to the current
		// rank.
		UpgradeToCurrentRank();
	}

	/////////////////////////////////////////////////////////////// specific context operations

	void Reset()
	{
		// Clears only per-match state; points, match counts and table position survive, unlike
		// ResetFull.
		m_bMatchWon			=	false;
		m_bTacticalReserveUsed = false;
		m_bTacticalGoldenReserveUsed = false;
		m_bSwapReserveUsed = false;
		m_fMorale			=	0;
	}
	
	void ResetFull()
	{
		// Clears season totals as well as per-match flags, but leaves m_bMatchWon as it is.
		m_iMatchPoints		=	0;
		m_iRunPoints		=	0;
		m_iPoints			=	0;
		m_iLastRunResult	=	0;
		m_iMatchCount		=	0;

		m_iMainPhaseTablePos=	-1;

		m_bTacticalReserveUsed = false;
		m_bTacticalGoldenReserveUsed = false;
		m_bSwapReserveUsed = false;
		
		m_fMorale			=	0;
	}

	/////////////////////////////////////////////////////////////// league related

	void Advance(boolean bBarrageWinner)
	{
		Game.LogR(new StringBuffer("$$!$$ - Advance - ").append(GetName()).append("\n").toString());

		if(IsPlayerTeam())
		{
			// The achievement receives the league index before the decrement below, that is, the
			// league being left.
			AchievementManager.GetSingleton().OnAdvance(m_Profile.m_iStartLeague);
		}

		// Advancing decrements the league index and Drop increments it. Rank 4.5 plus 1 gives 5.5,
		// which is clamped to 5.0.
		m_Profile.m_iStartLeague--;
		m_Profile.m_fRank += RANK_UP_ON_ADVANCE;
		if(m_Profile.m_fRank > 5.0f)
		{
			m_Profile.m_fRank = 5.0f;
		}

		UpgradeToCurrentRank();
	}

	void Drop()
	{
		Game.LogR(new StringBuffer("$$!$$ - Drop - ").append(GetName()).append("\n").toString());

		m_Profile.m_iStartLeague++;
		m_Profile.m_fRank -= RANK_DOWN_ON_DROP;
		// Rank 1.5 minus 1 gives 0.5, clamped to 1.0, so after a drop the skill set below is at
		// least 0.2.
		if(m_Profile.m_fRank < 1.0f)
		{
			m_Profile.m_fRank = 1.0f;
		}

		UpgradeToCurrentRank();
	}

	void Master()
	{
		Game.LogR(new StringBuffer("$$!$$ - Master - ").append(GetName()).append("\n").toString());

		m_Profile.m_fRank += RANK_UP_ON_MASTER;
		if(m_Profile.m_fRank > 5.0f)
		{
			m_Profile.m_fRank = 5.0f;
		}

		UpgradeToCurrentRank();

		if(IsPlayerTeam())
		{
			AchievementManager.GetSingleton().OnChampionship(m_Profile.m_iStartLeague);

			// Checked before PlayerWinsCup below, so the cup recorded for this title is not yet
			// counted in the check.
			if(League.GetInstance().WasCupWonByPlayer(League.CUP_EXTRA_LEAGUE_MASTER))
			{
				AchievementManager.GetSingleton().OnSuperMasterDefense();
			}

			// Titles in league 0, 1 and 2 record even cup ids 0, 2 and 4, while ViceMaster uses
			// the odd ids 1, 3 and 5; any other league index records no cup.
			if(m_Profile.m_iStartLeague == League.EXTRA_LEAGUE)
			{
				League.GetInstance().PlayerWinsCup(League.CUP_EXTRA_LEAGUE_MASTER);
			}
			else if(m_Profile.m_iStartLeague == League.FIRST_LEAGUE)
			{
				League.GetInstance().PlayerWinsCup(League.CUP_FIRST_LEAGUE_MASTER);
			}
			else if(m_Profile.m_iStartLeague == League.SECOND_LEAGUE)
			{
				League.GetInstance().PlayerWinsCup(League.CUP_SECOND_LEAGUE_MASTER);
			}
		}
	}

	void ViceMaster()
	{
		Game.LogR(new StringBuffer("$$!$$ - ViceMaster - ").append(GetName()).append("\n").toString());

		m_Profile.m_fRank += RANK_UP_ON_VICEMASTER;
		if(m_Profile.m_fRank > 5.0f)
		{
			m_Profile.m_fRank = 5.0f;
		}

		UpgradeToCurrentRank();

		if(IsPlayerTeam())
		{
			if(m_Profile.m_iStartLeague == League.EXTRA_LEAGUE)
			{
				League.GetInstance().PlayerWinsCup(League.CUP_EXTRA_LEAGUE_VICE);
			}
			else if(m_Profile.m_iStartLeague == League.FIRST_LEAGUE)
			{
				League.GetInstance().PlayerWinsCup(League.CUP_FIRST_LEAGUE_VICE);
			}
			else if(m_Profile.m_iStartLeague == League.SECOND_LEAGUE)
			{
				League.GetInstance().PlayerWinsCup(League.CUP_SECOND_LEAGUE_VICE);
			}

		// Unlike Master, the achievement here is reported after the cup is recorded.
		AchievementManager.GetSingleton().OnViceChampionship(m_Profile.m_iStartLeague);
		}
	}

	void UpgradeToCurrentRank()
	{
Game.LogR(new StringBuffer("$$!$$ Team.UpgradeCurrentRank(), new rank = ").append(m_Profile.m_fRank)
		.append(" initial was ").append(m_Profile.m_fRankInit)
		.append("\n").toString());

		// Rank over 5, so ranks 1..5 give a team skill of 0.2..1.0.
		m_Profile.m_fSkill = m_Profile.m_fRank / 5.0f;

		for(int i=0; i<GetRiderCount(); i++)
		{
			Rider r = GetRider(i);
			RiderProfile rp = r.m_Profile;

			// If the rider's local skill and the profile's GetSkill value are both 0.8, the factor
			// is 0.64, and each AI setting lands 64% of the way from the worst rider's value to
			// the best rider's.
			float fSkillMul = rp.GetLocalSkill() * m_Profile.GetSkill();
			RiderProfile best = SpeedwayGame.m_BestRiderProfile;
			RiderProfile worst = SpeedwayGame.m_WorstRiderProfile;

			// interpolate every AI setting between the worst and the best rider
			for(int j=0; j<RiderProfile.AIS_NUM; j++)
			{
				// Overwrites every entry of the rider profile's m_fAIS, so repeated calls don't
				// compound; the result depends only on the current factors and the worst and
				// best profiles.
				rp.m_fAIS[j] = worst.m_fAIS[j] + fSkillMul * (best.m_fAIS[j] - worst.m_fAIS[j]);
			}
		}
	}

	float GetRank() { return m_Profile.m_fRank; }

	/////////////////////////////////////////////////////////////// other

	Rider	GetRider(int id)
	{
		// Out-of-range ids give null instead of throwing.
		if(id >= 0 && id < m_Riders.size())
		{
			return (Rider) m_Riders.get(id);
		}
		return null;
	}

	Rider	GetPlayerRider()
	{
		for(int i=0; i<GetRiderCount(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			if(r.IsHuman()) return r;
		}
		return null;
	}
	
	Rider	GetRiderByPoints(int place)
	{
		// Meaningful after SortRidersByPoints, with place 0 holding the most points. Unlike
		// GetRider, an out-of-range place throws IndexOutOfBoundsException from ArrayList.get.
		return (Rider) m_SortedRiders.get(place);
	}

	int		GetRiderCount()
	{
		return m_Riders.size();
	}

	Rider GetAutoReserveRider()
	{
		// Walks backwards from the last rider and returns the first one who isn't the human rider.
		// If the human is last, the second-to-last rider is chosen; the result is null only when
		// no other rider exists.
		for(int i=GetRiderCount()-1; i>=0; i--)
		{
			Rider r = GetRider(i);
			if(r != GetPlayerRider())
				return r;
		}
		return null;
	}

	void SetupCommon()
	{
		m_iPoints			=	0;
		m_iLastRunResult	=	0;
		m_bTacticalReserveUsed = false;
		m_bTacticalGoldenReserveUsed = false;
		// Reset then also clears morale, the match-won flag and the swap-reserve flag.
		Reset();

		for(int i=0; i<GetRiderCount(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);

			r.m_bWasReserve = false;
			r.m_bWasGoldenReserve = false;

			r.m_Tournament.m_iPoints			=	0;
			r.m_iDefectCount	=	0;
			r.m_Tournament.m_iPointsGainedAsReserve = 0;
			r.m_Tournament.m_nTraining			=	0;
			r.m_bIsInjured		=	false;

			// Each rider's skin is set to the team's skin.
			r.m_Profile.m_sSkin = GetSkinName();
		}
	}

	void	SetupAsVisitor()
	{
		SetupCommon();

		boolean bSwitch = false;

		for(int i=0; i<GetRiderCount(); i++)
		{
			// Visitors take start indexes from 1 upward and home riders from 9 upward, so the two
			// teams don't overlap while each has at most eight riders.
			GetRider(i).m_iStartIndex = i+1;

			// alternate the team's two helmet colors in the loop

			if(!bSwitch)	GetRider(i).m_iHelmetColorIndex = 3;
			else			GetRider(i).m_iHelmetColorIndex = 2;

			// Riders at even positions get color 3 and those at odd positions get color 2.
			bSwitch = !bSwitch;
		}

	}

	void	SetupAsHome()
	{
		SetupCommon();

		boolean bSwitch = false;

		for(int i=0; i<GetRiderCount(); i++)
		{
			GetRider(i).m_iStartIndex = i+9;

			// alternate the team's two helmet colors in the loop

			if(!bSwitch)	GetRider(i).m_iHelmetColorIndex = 0;
			else			GetRider(i).m_iHelmetColorIndex = 1;

			// Home riders alternate colors 0 and 1, distinct from the visitor's 3 and 2.
			bSwitch = !bSwitch;
		}
	}

	void AddPoints(int points)
	{
		// Non-positive points leave the total unchanged and record 0 as the last result; adding 3
		// and then 0 gives a total of 3 and a last result of 0.
		if(points > 0)
		{
			m_iPoints		 	 += points;
			m_iLastRunResult	 =  points;
		}
		else m_iLastRunResult = 0;
	}

	void AddFinalResult(int MatchPoints, int RunPointDiff)
	{
		m_iMatchPoints += MatchPoints;
		// The difference is added as given, so a negative value lowers the run-point total.
		m_iRunPoints   += RunPointDiff;
		m_iMatchCount++;
	}

	void OnPlayerResult(int result)
	{
		float fOld = m_fMorale;

		// Results below 0 count as 0 and above 3 as 3. From morale 0.9, a result of 3 gives 1.4,
		// clamped to 1.0; from -0.8, a result of 0 gives -1.1, clamped to -1.0.
		if(result < 0) result = 0;
		if(result > 3) result = 3;

		switch(result)
		{
			case 0: m_fMorale -= 0.30f; break;
			case 1: m_fMorale -= 0.15f; break;
			case 2: m_fMorale += 0.25f; break;
			case 3: m_fMorale += 0.50f; break;
		}

		if(m_fMorale > +1.0f) m_fMorale = +1.0f;
		if(m_fMorale < -1.0f) m_fMorale = -1.0f;
Game.LogR(new StringBuffer("$$!$$ - MORALE: ").append(fOld).append(" -> ").append(m_fMorale).append(" (result: ").append(result).append(")\n").toString());
	}

	boolean IsMatchWon()
	{
		return m_bMatchWon;		
	}

	void PostEndRace()
	{
		Game.LogR("Team.PostEndRace()\n");

		for(int i=0; i<m_Riders.size(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			r.m_bIsReserve = false;
			r.m_bIsSwapReserve = false;
			r.m_bIsGoldenReserve = false;

			// -1 means no saved color. A saved color is restored and the marker reset, so a second
			// call doesn't restore it again.
			if(r.m_iRestore_HelmetColorIndex != -1)
			{
				r.m_iHelmetColorIndex = r.m_iRestore_HelmetColorIndex;
				r.m_iRestore_HelmetColorIndex = -1;
			}

			if(r.IsHuman())
			{
				r.m_iGarageTime = 5;
			}
		}
	}

	boolean AmIVisitor()
	{
		// Throws ClassCastException if the current game type isn't a GameTournament. The visitor
		// test compares by reference.
		GameTournament TournamentType = (GameTournament) GameType.GetInstance();
		if(TournamentType.m_TeamVisitor == this)
		{
			return true;
		}
		return false;
	}
	
	String	GetName()						{ return m_Profile.m_sName; }
	String	GetSkinName()					{ return m_Profile.m_sSkin; }
	String 	GetStadiumPath()				{ return m_Profile.GetStadiumPath(); }
	int		GetProfileIndex()				{ return m_Profile.m_iIndex; }

	int		GetPoints()						{ return m_iPoints;			  }

	int		GetRunPoints()					{ return m_iRunPoints;		  }
	int		GetMatchPoints()				{ return m_iMatchPoints;	  }
	int		GetMainPhaseTablePos()			{ return m_iMainPhaseTablePos;}
	int		GetLastRunResult()				{ return m_iLastRunResult;	  }
	int		GetMatchCount()					{ return m_iMatchCount;	  }

	int		GetLeagueID()					{ return m_Profile.m_iStartLeague; }

	String	GetPointInfo()
	{
		return new StringBuffer().append(m_iPoints).toString();
	}

	String	GetFullPointInfo()
	{
		// Match points and run points, separated by four spaces.
		return new StringBuffer().append(m_iMatchPoints).append("    ").append(m_iRunPoints).toString();
	}

	float	GetMorale()						{ return m_fMorale; }

	boolean IsPlayerTeam()					{ return m_bIsPlayer; }
	boolean IsTacticalReserveNow()
	{
		// True while any rider holds the reserve flag, which PostEndRace clears;
		// WasTacticalReserveUsed reports the separate team flag instead.
		for(int i=0; i<m_Riders.size(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			if(r.m_bIsReserve) return true;
		}
		return false;
	}

	boolean IsTacticalGoldenReserveNow()
	{
		for(int i=0; i<m_Riders.size(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			if(r.m_bIsGoldenReserve) return true;
		}
		return false;
	}

	boolean WasTacticalReserveUsed() 		{ return m_bTacticalReserveUsed; }
	boolean WasTacticalGoldenReserveUsed() 	{ return m_bTacticalGoldenReserveUsed; }
	boolean WasSwapReserveUsed() 			{ return m_bSwapReserveUsed; }

	////////////////////////////////

	void SortRidersByPoints()
	{
		// Collections.sort is stable, so riders with equal points keep the order they had before
		// the sort.
		Collections.sort(m_SortedRiders, m_oComparator);
	}

	////////////////////////////////

	Rider ReplaceRider(Rider ToReplace, Rider Replacement)
	{
		Rider Returned=null;

		for(int i=0; i<GetRiderCount(); i++)
		{
			// Compares by reference. Every matching slot is replaced and the matched rider is
			// returned; the result is null if none matches.
			if(GetRider(i) == ToReplace)
			{
				Returned=GetRider(i);
				m_Riders.set(i, Replacement);

				// the sorted list may be in a different order
				int iSortedIndex = m_SortedRiders.indexOf(ToReplace);
				// indexOf finds only the first occurrence, and a rider missing from the sorted
				// list leaves that list unchanged.
				if(iSortedIndex >= 0)
				{
					m_SortedRiders.set(iSortedIndex, Replacement);
				}

				Replacement.m_Team=this;
				// The replacement is tied to this team and this team's profile, so a later
				// LoadRiders would also pick it up.
				Replacement.m_Profile.m_TeamProfile=m_Profile;
			}
		}

		return Returned;
	}

	//////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {
        // read version and based on version serialize

        int v = in.readInt();

        switch ( v )
        {
            case 0:

                // The profile is looked up by its saved index, and the saved league and rank are
                // written back into that shared profile object.
                m_Profile = SpeedwayGame.GetTeamProfile(in.readInt());
                m_Profile.m_iStartLeague = in.readInt();
                m_Profile.m_fRank = in.readFloat();
                // Fields are read in exactly the order writeExternal wrote them.
                m_iRunPoints = in.readInt();
                m_iPoints = in.readInt();
                m_iMatchPoints = in.readInt();
                m_iMatchCount = in.readInt();
                m_iMainPhaseTablePos = in.readInt();

                // Runs after the profile is restored because it matches riders against it. It also
                // sets m_bIsPlayer, which decides whether cash and parts follow in the stream.
                LoadRiders();

                if ( IsPlayerTeam() )
                {
                    GetPlayerRider().m_fCash = in.readFloat();
                    GetPlayerRider().m_oParts = ( Parts )in.readObject();
                }

				UpgradeToCurrentRank();
            break;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // write version and based on version serialize the data

        out.writeInt(ms_lVersion);

        switch ( ms_lVersion )
        {
            case 0:

                // Only the profile index, league, rank and score totals are stored; riders are
                // rebuilt from the profiles when the team is read.
                out.writeInt(m_Profile.m_iIndex);
                out.writeInt(m_Profile.m_iStartLeague);
                out.writeFloat(m_Profile.m_fRank);
                out.writeInt(m_iRunPoints);
                out.writeInt(m_iPoints);
                out.writeInt(m_iMatchPoints);
                out.writeInt(m_iMatchCount);
                out.writeInt(m_iMainPhaseTablePos);

                // Cash and parts are written only for the player team, matching the IsPlayerTeam
                // check on read.
                if ( m_bIsPlayer )
                {
                    out.writeFloat( GetPlayerRider().m_fCash );
                    out.writeObject( GetPlayerRider().m_oParts );
                }
            break;
        }
    }
}
