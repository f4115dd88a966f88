/*
 * Runs a speedway career across three tiered leagues held in one League singleton. It builds a
 * double round-robin schedule per league and steps all leagues through their events on one shared
 * round index. Matches without the player are simulated from ranks, table position and chance; the
 * player's own matches run as GameTournament games. After the league phase, EnterCupPhase,
 * SetupCupStage and NextEvent drive three two-leg cup stages and a barrage, recording winners in
 * per-league lists that MakeTablesFinal turns into final standings. EndSeason then relegates,
 * awards titles, promotes, applies any locked transfer of the player's rider and calls NextSeason.
 * Much state is static, and readExternal/writeExternal save it with teams referenced by profile
 * index.
 */
import Util.Timer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/*
	Manages whole tournament:
	- League procedure
	- Cup procedure
*/

public class League implements Externalizable, Info
{

    static final boolean ms_bLog = false;

    // Orders teams by league table points
    public static class CompareLeaguePoints implements Comparator
    {
        /**
         * Sorts best first. More match points wins. On a tie, the team with more run points in the
         * two head-to-head legs wins, read from the singleton's current event list. Next comes
         * more total run points, and last the lower profile index, so teams with different profile
         * indices never compare equal. Example: both teams on 20 match points and 92 v 88
         * head-to-head run points gives -1 for t1, whatever their totals.
         */
        public int compare(Object ob1, Object ob2)
        {
            Team t1 = (Team)ob1;
            Team t2 = (Team)ob2;

            if (t1.GetMatchPoints() > t2.GetMatchPoints()) return -1;
            if (t1.GetMatchPoints() < t2.GetMatchPoints()) return 1;

            // comparison of the sum pt. in the two matches
            int Team1RunPoints = GetInstance().GetRunPointsBetween(t1, t2);
            int Team2RunPoints = GetInstance().GetRunPointsBetween(t2, t1);
            // GetRunPointsBetween counts only completed legs and gives 0 when the teams have no
            // pair of legs in the current list. In a cup stage that list holds only that stage's
            // legs, so this term reflects the cup pairing.
            if (Team1RunPoints > Team2RunPoints) return -1;
            if (Team1RunPoints < Team2RunPoints) return 1;

            // Comparison of global run points score over the entire league table
            if (t1.GetRunPoints() > t2.GetRunPoints()) return -1;
            if (t1.GetRunPoints() < t2.GetRunPoints()) return 1;

            // lower profile index gets the better table position
            if (t1.m_Profile.m_iIndex < t2.m_Profile.m_iIndex) return -1;
            if (t1.m_Profile.m_iIndex > t2.m_Profile.m_iIndex) return 1;
            return 0;
        }
    }

    // Match points from the CUP
    public static class CompareCupPoints implements Comparator
    {
        /**
         * Uses the same descending keys on match points and total run points. The last tie-break
         * is the lower stored main-phase table position (0 = league leader), set by
         * StoreTeamTablePositions. Returns 0 only when all three keys match.
         */
        public int compare(Object ob1, Object ob2)
        {
            Team t1 = (Team)ob1;
            Team t2 = (Team)ob2;
            if (t1.GetMatchPoints() > t2.GetMatchPoints()) return -1;
            if (t1.GetMatchPoints() < t2.GetMatchPoints()) return 1;

            if (t1.GetRunPoints() > t2.GetRunPoints()) return -1;
            if (t1.GetRunPoints() < t2.GetRunPoints()) return 1;

            if (t1.GetMainPhaseTablePos() < t2.GetMainPhaseTablePos()) return -1;
            if (t1.GetMainPhaseTablePos() > t2.GetMainPhaseTablePos()) return 1;

            return 0;
        }
    }

    /**
     * Shared comparators. Both are CompareLeaguePoints instances, so pairs sorted with
     * m_oComparatorCup are ranked by match points, then head-to-head run points, then total run
     * points, then profile index.
     */
    static CompareLeaguePoints m_oComparator = new CompareLeaguePoints();
    static CompareLeaguePoints m_oComparatorCup = new CompareLeaguePoints();

    /**
     * m_cRiders is scanned by GetHumanRider. The order of m_cRidersSort is the season position
     * each rider gets in Results.
     */
    private ArrayList m_cRiders = new ArrayList();
    private ArrayList m_cRidersSort = new ArrayList();

    /**
     * Per-league arrays indexed 0..2 like m_Teams. m_TableLists is the standings order used by
     * GetTeamTablePos: the sorted league table through the league phase and cups, then the cup
     * result order from MakeTablesFinal, which may contain null slots. m_FinalTableLists is that
     * order with the nulls dropped.
     */
    public ArrayList[] m_TableLists = new ArrayList[LEAGUE_NUM];
    public ArrayList[] m_FinalTableLists = new ArrayList[LEAGUE_NUM];
    /**
     * Cup results per league: stage 1 two-leg winners and losers, then stage 2 semi-final winners
     * and losers. NextEvent adds to them when a return leg is current, and SetupCupStage sorts
     * them with m_oComparatorCup before pairing the next stage.
     */
    private ArrayList[] m_BiMatchWinners = new ArrayList[LEAGUE_NUM];
    private ArrayList[] m_BiMatchLoosers = new ArrayList[LEAGUE_NUM];

    private ArrayList[] m_SemiFinalWinners = new ArrayList[LEAGUE_NUM];
    private ArrayList[] m_SemiFinalLoosers = new ArrayList[LEAGUE_NUM];

    /**
     * Single results per league: last pair (type 5, only with eight or more teams), sub-final,
     * barrage and final. A slot stays null when its pairing was not played, and it is saved as a
     * profile index or -1.
     */
    private Team[] m_LastWinner = new Team[LEAGUE_NUM];
    private Team[] m_LastLooser = new Team[LEAGUE_NUM];

    private Team[] m_SubFinalWinner = new Team[LEAGUE_NUM];
    private Team[] m_SubFinalLooser = new Team[LEAGUE_NUM];

    private Team[] m_BarrageWinner = new Team[LEAGUE_NUM];
    private Team[] m_BarrageLooser = new Team[LEAGUE_NUM];
    private Team[] m_FinalWinner = new Team[LEAGUE_NUM];
    private Team[] m_FinalLooser = new Team[LEAGUE_NUM];

    // GUI
    GarageModule m_GarageModule = null;

    /**
     * NextTournament increments this before the match, and Results uses the value minus one as the
     * zero-based tournament slot. As a byte it holds at most 127.
     */
    private byte m_iTournamentNum;            //number of tournament in player's division

    GameTournament m_oTournament;						//game tournament object
    /**
     * SingleTournament reads this to choose between building a fresh two-leg pair and swapping
     * sides for the return leg.
     */
    static boolean m_bRevenge = false;					//true if the tournament is revenge
    /**
     * These are overwritten by NextTournament, SingleTournament, PredictEventBalance and
     * SimulateEvent. After a simulation pass they hold the last simulated pair, not the player's
     * match.
     */
    static Team m_TeamHome = null;                //home team
    static Team m_TeamVisitor = null;             //away team

//-----------------------------------------------------------------------------------

    static final int CUP_STAGE_NONE = -1;
    /**
     * The stage values are ordered. NextEvent advances with m_iCupStage++, and
     * OnPlayerTournamentResult treats anything from CUP_STAGE_BARRAGE upward as closed to
     * transfers. CUP_STAGE_NONE is the regular league phase.
     */
    static final int CUP_STAGE_1 = 0;
    static final int CUP_STAGE_2 = 1;
    static final int CUP_STAGE_3 = 2;

    static final int CUP_STAGE_BARRAGE = 3;  // Barrage
    static final int CUP_STAGE_END = 4;      // season final results
    /**
     * These are static, and Destroy does not reset them. InitNewSeason, NextSeason, EnterCupPhase,
     * SetupCupStage and readExternal set them.
     */
    static int m_iCupStage = CUP_STAGE_NONE;
    static int m_iSeasonCount = 0;  // first season is 1

    /**
     * NextEvent raises the flag and records the master or vice-master amount when it pays the
     * season-end reward. The amounts sit at -1 until then, and Destroy puts them back to -1.
     */
    static boolean m_bMoneyNotification = false;
    static float m_fMoneyBase = -1.f;
    static float m_fMoneyMatchWon = -1.f;
    static float m_fMoneyBestRider = -1.f;
    static float m_fMoneyMaster = -1.f;
    static float m_fMoneyViceMaster = -1.f;

    static boolean m_bAfterPhaseNotification = false;


    BetCard m_BetCard = null;
    /**
     * GetInstance creates this lazily, and readExternal replaces it with the object being loaded.
     */
    private static League ms_oSingleton;

    /**
     * Names for the three per-league slots. EndSeason's relegation and promotion treat 0 as the
     * top tier and 2 as the lowest.
     */
    static final int EXTRA_LEAGUE = 0;
    static final int FIRST_LEAGUE = 1;
    static final int SECOND_LEAGUE = 2;
    static final int LEAGUE_NUM = 3;

    /**
     * Indices into m_bCupsWon. WasCupWonByPlayer and PlayerWinsCup check them against the range
     * 0..5.
     */
    static final int CUP_EXTRA_LEAGUE_MASTER = 0;
    static final int CUP_EXTRA_LEAGUE_VICE = 1;
    static final int CUP_FIRST_LEAGUE_MASTER = 2;
    static final int CUP_FIRST_LEAGUE_VICE = 3;
    static final int CUP_SECOND_LEAGUE_MASTER = 4;
    static final int CUP_SECOND_LEAGUE_VICE = 5;
    static final int CUP_NUM = 6;

    /**
     * Creates the League on the first call and returns the same object until Destroy or
     * DestroyInstance clears the reference. The comparators and SimulateEvent reach the league
     * through this accessor, so it has to point at the live league.
     */
    public static League GetInstance()
    {
        return ms_oSingleton == null ? (ms_oSingleton = new League()) : ms_oSingleton;
    }

    /**
     * Tears down the current league, then resets the player, rider and team profiles, so the next
     * GetInstance starts from fresh profile data. With no instance, only the profile resets run.
     */
    public static void DestroyInstance()
    {
        Game.LogR("$$!$$ - League.DestroyInstance()\n");
        if (ms_oSingleton != null)
        {
            ms_oSingleton.Destroy();
            ms_oSingleton = null;
        }
        SpeedwayGame.ResetPlayerProfile();
        SpeedwayGame.ResetAllRiderProfiles();
        SpeedwayGame.ResetAllTeamProfiles();
    }

    public static boolean IsInstance()
    {
        if (ms_oSingleton != null) return true;
        return false;
    }

    /**
     * Field initializers run before this body, including those of m_Teams and m_EventList declared
     * further down, so their arrays exist here. The body fills every per-league slot with an empty
     * list and clears the cup flags. Teams and events arrive later from InitNewSeason, NextSeason
     * or readExternal.
     */
    public League()
    {
        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            m_TableLists[i] = new ArrayList();
            m_FinalTableLists[i] = new ArrayList();
            m_BiMatchWinners[i] = new ArrayList();
            m_BiMatchLoosers[i] = new ArrayList();
            m_SemiFinalWinners[i] = new ArrayList();
            m_SemiFinalLoosers[i] = new ArrayList();

            m_Teams[i] = new ArrayList();   // no teams initially
            m_EventList[i] = new ArrayList();
        }

        for (int i = 0; i < CUP_NUM; i++)
            m_bCupsWon[i] = false;
    }

    /**
     * Clears the singleton reference even when this object is not the singleton; readExternal
     * relies on that when it swaps in a loaded league. Also resets the static pairing and
     * money-notification fields, but leaves the cup stage and season count untouched.
     */
    public void Destroy()
    {
        if (m_oTournament != null)
            m_oTournament.Destroy();

        ms_oSingleton = null;

        m_bRevenge = false;
        m_TeamHome = null;
        m_TeamVisitor = null;

        m_bMoneyNotification = false;
        m_fMoneyBase = -1.f;
        m_fMoneyMatchWon = -1.f;
        m_fMoneyBestRider = -1.f;
        m_fMoneyMaster = -1.f;
        m_fMoneyViceMaster = -1.f;

        GameObject.LogR(" ## GP.Destroy() OK\n");
    }


//-----------------------------------------------------------------------------------

    void NextTournament()
    {
        // event parameters
        LeagueEvent event = null;

        // During the barrage the player's match can sit in list 0 or 1, depending on which league
        // its barrage belongs to, so a separate lookup is used instead of the player's own league
        // list.
        if (m_iCupStage != CUP_STAGE_BARRAGE)
        {
            event = GetCurrentEvent(m_PlayerTeam.GetLeagueID());
        }
        else
            event = GetCurrentPlayerBarrageEvent();

        // gather teams and create the home team's stadium
        m_TeamHome = event.GetHomeTeam();
        m_TeamVisitor = event.GetVisitorTeam();
        // The match is held at the home team's stadium. The event's revenge flag tells
        // GameTournament that this is the return leg.
        Stadium stadium = SpeedwayGame.GetStadiumByPath(m_TeamHome.GetStadiumPath());

        m_oTournament = new GameTournament(this, stadium, m_TeamHome, m_TeamVisitor, event.IsRevenge());
        // Incremented after the tournament is created; Results later subtracts one to find this
        // tournament's slot.
        m_iTournamentNum++;
    }

//-----------------------------------------------------------------------------------

    // cup has been Won ?
    boolean[] m_bCupsWon = new boolean[CUP_NUM];


    /**
     * Teams per league in list order. The same Team objects fill m_TableLists, and the cup lists
     * refer to them.
     */
    ArrayList[] m_Teams = new ArrayList[LEAGUE_NUM]; // list of teams in all leagues

    /**
     * One round index shared by all three league lists, so the leagues advance in lockstep.
     */
    int m_iCurrentEvent = 0;                // current event
    ArrayList[] m_EventList = new ArrayList[LEAGUE_NUM];     // event list for all leagues



    /**
     * Sentinel returned by GetNextPlayerEventID when the player has nothing left to play.
     */
    static final int NO_MORE_EVENTS = 666;

    /**
     * Identity comparisons against this team decide which events are the player's. It is set when
     * teams are built from profiles, loaded, or created by SingleTournament.
     */
    Team m_PlayerTeam = null;     // player's team

    /**
     * Builds a double round-robin per league. Every ordered pair of distinct teams becomes one
     * event; for example, 8 teams give 8*7 = 56 events. The first half is picked greedily into
     * rounds of n/2 events, with each unordered pair once. The second half holds those pairings
     * with sides swapped, in reverse order, so the first return legs mirror the last first-half
     * events.
     */
    void SetupAllMatches()
    {   // goes through all teams
                // creates all events
                // shuffles and orders them into rounds

        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            // setup event lists
            m_EventList[i].clear();

            ArrayList TempList = new ArrayList();

            // create events
            for (int j = 0; j < m_Teams[i].size(); j++)
            {
                for (int k = 0; k < m_Teams[i].size(); k++)
                {
                    if (j == k) continue;  // a team does not play against itself
                    LeagueEvent event = new LeagueEvent(GetTeam(i, j), GetTeam(i, k));
                    TempList.add(event);
                }
            }

            // permutate
            Collections.shuffle(TempList);

            // TempSorted collects the chosen first-half order, Temp is the round being filled, and
            // TempLast is the previous complete round.
            ArrayList TempSorted = new ArrayList();
            ArrayList Temp = new ArrayList();
            ArrayList TempLast = new ArrayList();


            LeagueEvent ev;

            // each team should appear once per round of (team count / 2) events

            int iCycle = 0;    // passes since last reset

            // Half the events, one per unordered pair (28 of 56 for 8 teams). Picking stops once
            // TempList shrinks to this size, which leaves only the reversed pairings in it.
            int iTargetSize = TempList.size() / 2;

            // sort them by allocating to smaller arrays
            while (TempList.size() > iTargetSize)
            {
                for (int l = 0; l < TempList.size(); l++)
                {
                    ev = (LeagueEvent)TempList.get(l);
                    // An event is accepted only if three checks pass: neither team already plays
                    // in the open round; its home team was not at home and its visitor not away in
                    // the previous round, so sides tend to alternate; and its reversed pairing has
                    // not already been chosen. Removing an accepted event shifts the list, so the
                    // next element is skipped until the following pass.
                    if (!_HasTeams(Temp, ev.GetHomeTeam(), ev.GetVisitorTeam()) &&
                            !_HasAnyTeamAsTheSame(TempLast, ev) &&
                            !_HasSuchEventInverted(TempSorted, ev))
                    {
                        Temp.add(ev);
                        TempSorted.add(ev);
                        // A round is complete at n/2 events, using integer division (3 for 7
                        // teams). The finished round becomes the reference for the next round's
                        // home/away check.
                        if (Temp.size() == GetTeamNum(i) / 2)
                        {
                            TempLast.clear();
                            TempLast.addAll(Temp);
                            Temp.clear();
                        }
                        TempList.remove(ev);
                    }
                }
                // iCycle counts passes whether or not they made progress. Every 16th pass both
                // round buffers are emptied, so a greedy dead end where no remaining event fits
                // the open round can be left behind, at the cost of the round boundaries.
                if (++iCycle > 15)
                {
                    TempLast.clear();    // after too many passes, empty verification buffers
                    Temp.clear();
                    iCycle = 0;
                }
            }

            // set up inverted matches
            int iN = TempSorted.size();
            ArrayList TempSortedRev = new ArrayList();
            LeagueEvent rev;
            for (int l = iN - 1; l >= 0; l--)
            {
                ev = (LeagueEvent)TempSorted.get(l);
                // The reversed pair is looked up among the events left in TempList and is not
                // removed from it. A missing one is only logged, which leaves the return half
                // shorter.
                rev = _GetRevengeTo(TempList, ev);
                if (rev != null) TempSortedRev.add(rev);
                else
                    Game.LogR("$$!$$    no revenge for " + ev.GetInfo() + "\n");
            }

            // parse to the list
            m_EventList[i].clear();
            m_EventList[i].addAll(TempSorted);
            // First legs go first and return legs after. SetupRevenges then flags each event whose
            // two teams already met earlier in the list.
            m_EventList[i].addAll(TempSortedRev);

            // mark return matches
            SetupRevenges();
        }
    }

    //tournament Initialization

    void InitNewSeason()
    {
        // Starts a first season: the stage returns to the league phase and the count restarts at
        // 1, which GetInfo shows as zero seasons played.
        m_iCupStage = CUP_STAGE_NONE;
        m_iSeasonCount = 1;

        // Swap player's and last team profile
        if (SpeedwayGame.ms_bCareerFromZero)
        {
            // For a career from zero, the player's team takes the rank, start league, skill and
            // league profile of the last team profile, and that team gets the player's values. The
            // player therefore starts where the last profile would have.
            TeamProfile PlayerTeam = SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile;
            TeamProfile LastTeam = SpeedwayGame.GetTeamProfile(SpeedwayGame.GetTeamProfilesNum() - 1);

            float fTempRank = PlayerTeam.m_fRank;
            PlayerTeam.m_fRank = LastTeam.m_fRank;
            LastTeam.m_fRank = fTempRank;

            int iTempLeague = PlayerTeam.m_iStartLeague;
            PlayerTeam.m_iStartLeague = LastTeam.m_iStartLeague;
            LastTeam.m_iStartLeague = iTempLeague;

            float fTempSkill = PlayerTeam.m_fSkill;
            PlayerTeam.m_fSkill = LastTeam.m_fSkill;
            LastTeam.m_fSkill = fTempSkill;

            LeagueProfile TempProfile = PlayerTeam.m_LeagueProfile;
            PlayerTeam.m_LeagueProfile = LastTeam.m_LeagueProfile;
            LastTeam.m_LeagueProfile = TempProfile;
        }

        // create teams for each league from their start league
        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            // Teams go to leagues by their profile's m_iStartLeague, in profile order, and
            // m_TableLists gets the same order until SortTables runs. The team built from the
            // player's profile becomes m_PlayerTeam.
            m_Teams[i].clear();

            for (int j = 0; j < SpeedwayGame.GetTeamProfilesNum(); j++)
            {
                TeamProfile tp = SpeedwayGame.GetTeamProfile(j);
                if (tp.m_iStartLeague == i)
                {
                    Team t = new Team(tp);
                    m_Teams[i].add(t);
                    m_TableLists[i].add(t);

                    if (SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile == tp)
                        m_PlayerTeam = t;

                }
            }
        }

        // Scheduling reads the team lists, so it has to follow the loop above.
        SetupAllMatches();

        // The first transfer check comes after m_iProposalCheck player matches, shifted by a
        // random amount within plus or minus m_iProposalCheckRandom. OnPlayerTournamentResult
        // compares the match count against this value.
        m_iProposalTime = SpeedwaySettings.m_iProposalCheck;
        if (SpeedwaySettings.m_iProposalCheckRandom > 0)
            m_iProposalTime += Game.RandomInt(-SpeedwaySettings.m_iProposalCheckRandom, SpeedwaySettings.m_iProposalCheckRandom);
        // Pending offers and any agreed transfer from earlier play are dropped, and the player's
        // season stats restart.
        m_TransferProposingTeam = null;  // current proposal

        m_SellOutTeam = null;            // negative proposal

        m_TransferTeam = null;           // final agreement

        m_iPlayerMatchesThisSeason = 0;
        m_iPlayerPointsThisSeason = 0;

        m_iPlayerPointsLastMatch = 0;

        AchievementManager.GetSingleton().OnNewSeason();

        Game.LogR(new StringBuffer().append("Proposal in ").append(m_iProposalTime).toString());
    }

    /**
     * Removes and returns the first event in list whose player flag, player-at-home flag and
     * revenge flag all equal the requested values. Returns null when none matches; the list is
     * changed in place.
     */
    LeagueEvent _PopEvent(ArrayList list, boolean bPlayer, boolean bHome, boolean bRevenge)
    {
        for (int i = 0; i < list.size(); i++)
        {
            LeagueEvent ev = (LeagueEvent)list.get(i);
            if (ev.IsPlayer() == bPlayer)
                if (ev.GetHomeTeam().IsPlayerTeam() == bHome)
                    if (ev.IsRevenge() == bRevenge)
                    {
                        list.remove(ev);
                        return ev;
                    }
        }
        return null;
    }

    /**
     * True if team plays home or away in any event of list.
     */
    boolean _HasTeam(ArrayList list, Team team)
    {
        for (int i = 0; i < list.size(); i++)
        {
            LeagueEvent ev = (LeagueEvent)list.get(i);
            if (ev.GetHomeTeam() == team || ev.GetVisitorTeam() == team) return true;
        }
        return false;
    }

    /**
     * True if any event in list involves team1 or team2 on either side.
     */
    boolean _HasTeams(ArrayList list, Team team1, Team team2)
    {
        for (int i = 0; i < list.size(); i++)
        {
            LeagueEvent ev = (LeagueEvent)list.get(i);
            if (ev.GetHomeTeam() == team1 || ev.GetVisitorTeam() == team2 ||
                    ev.GetHomeTeam() == team2 || ev.GetVisitorTeam() == team1)
                return true;
        }
        return false;
    }

    /**
     * True if some event in list has the same home team or the same visitor as evin. This keeps a
     * team from taking the same side in consecutive rounds.
     */
    boolean _HasAnyTeamAsTheSame(ArrayList list, LeagueEvent evin)
    {
        for (int i = 0; i < list.size(); i++)
        {
            LeagueEvent ev = (LeagueEvent)list.get(i);
            if (ev.GetHomeTeam() == evin.GetHomeTeam()) return true;
            if (ev.GetVisitorTeam() == evin.GetVisitorTeam()) return true;
        }
        return false;
    }

    /**
     * Finds the event in list with ev's teams on swapped sides, or null.
     */
    LeagueEvent _GetRevengeTo(ArrayList list, LeagueEvent ev)
    {
        for (int i = 0; i < list.size(); i++)
        {
            LeagueEvent rev = (LeagueEvent)list.get(i);
            if (rev.GetHomeTeam() == ev.GetVisitorTeam() && rev.GetVisitorTeam() == ev.GetHomeTeam()) return rev;
        }
        return null;
    }

    /**
     * True when list already holds evin with its sides swapped. This stops both orientations of a
     * pairing from entering the first half.
     */
    boolean _HasSuchEventInverted(ArrayList list, LeagueEvent evin)
    {
        LeagueEvent ev;
        for (int i = 0; i < list.size(); i++)
        {
            ev = (LeagueEvent)list.get(i);
            if (ev.GetHomeTeam() == evin.GetVisitorTeam() && ev.GetVisitorTeam() == evin.GetHomeTeam())
                return true;
        }
        return false;
    }

    void EndSeason()
    {
        // Applies the season's outcome, then calls NextSeason. It reads the final, final-table and
        // barrage results, so it expects the season to have reached its end with those slots
        // filled; a null barrage or final team is not handled.
        Game.LogR("########### END SEASON #########\n");

        AchievementManager.GetSingleton().OnSeasonFinished();

        // relegation
        Team BarrageLooser0;
        Team BarrageLooser1;
        Team BarrageWinner0;
        Team BarrageWinner1;

        // level down
        GetTeamByMainTablePos(0, 7).Drop();
        // Relegation: the team at stored main-phase index 7 in leagues 0 and 1 drops. The barrage
        // loser also drops when it comes from the upper league of its barrage; a lower-league team
        // that loses the barrage stays where it is.
        GetTeamByMainTablePos(1, 7).Drop();
        BarrageLooser0 = GetTeamBarrageLooser(0);
        if (BarrageLooser0.m_Profile.m_iStartLeague == EXTRA_LEAGUE)
            BarrageLooser0.Drop();
        BarrageLooser1 = GetTeamBarrageLooser(1);
        if (BarrageLooser1.m_Profile.m_iStartLeague == FIRST_LEAGUE)
            BarrageLooser1.Drop();

        // titles
        GetTeamFinalWinner(0).Master();
        GetTeamFinalWinner(1).Master();
        GetTeamFinalWinner(2).Master();

        // The vice title goes to index 1 of the final table, which MakeTablesFinal fills with the
        // final loser.
        GetTeamFromFinalTable(0, 1).ViceMaster();
        GetTeamFromFinalTable(1, 1).ViceMaster();
        GetTeamFromFinalTable(2, 1).ViceMaster();

        // level up
        GetTeamFromFinalTable(1, 0).Advance(false);
        // Promotion: the top of the final table in leagues 1 and 2 moves up, and a barrage winner
        // from the lower league moves up with the flag true. An upper-league barrage winner keeps
        // its place.
        GetTeamFromFinalTable(2, 0).Advance(false);
        BarrageWinner0 = GetTeamBarrageWinner(0);
        if (BarrageWinner0.m_Profile.m_iStartLeague == FIRST_LEAGUE)
            BarrageWinner0.Advance(true);
        BarrageWinner1 = GetTeamBarrageWinner(1);
        if (BarrageWinner1.m_Profile.m_iStartLeague == SECOND_LEAGUE)
            BarrageWinner1.Advance(true);

        // Process transfer
        if (m_TransferTeam != null)
        {
            // The player's rider swaps places with the destination team's rider at index 0, who
            // moves to the player's old team. The player flags move with the rider, and
            // ms_bPlayerJustTransfered records that the move happened.
            Team PlayerTeam = GetPlayerRider().m_Team;

            // In new team, we replace top rider by player
            Rider FirstRider = m_TransferTeam.GetRider(0);
            Rider ReturnedRider = m_TransferTeam.ReplaceRider(FirstRider, GetPlayerRider());

            // Put returned rider into player's team
            PlayerTeam.ReplaceRider(GetPlayerRider(), ReturnedRider);

            // change the flags of active player
            m_TransferTeam.m_bIsPlayer = true;
            PlayerTeam.m_bIsPlayer = false;

            ms_bPlayerJustTransfered = true;
        }

        // NextSeason regroups every team by its profile's m_iStartLeague as it stands after the
        // calls above.
        NextSeason();


    }

    void NextSeason()
    {
        // Rebuilds the league lists for the next season from all current teams, fully resetting
        // each team, and then reschedules the matches.
        m_iSeasonCount++;
        SpeedwayGame.ms_oPlayerProfile.m_iSeasonsCompleted++;

        m_iCupStage = CUP_STAGE_NONE;

        // Teams are collected first because the league lists are cleared and then refilled by
        // start league below.
        ArrayList TeamList = new ArrayList();

        for (int i = 0; i < LEAGUE_NUM; i++)
            for (int j = 0; j < m_Teams[i].size(); j++)
            {
                if (m_Teams[i].get(j) != null)
                    TeamList.add(m_Teams[i].get(j));
            }

        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            m_Teams[i].clear();
            m_TableLists[i].clear();
            m_FinalTableLists[i].clear();
            for (int j = 0; j < TeamList.size(); j++)
            {
                Team t = (Team)TeamList.get(j);
                t.ResetFull();

                TeamProfile tp = t.m_Profile;
                if (tp.m_iStartLeague == i)
                {
                    m_Teams[i].add(t);
                    m_TableLists[i].add(t);

                    if (SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile == tp)
                        m_PlayerTeam = t;
                }
            }
        }
        SetupAllMatches();
        // With -1, GetNextPlayerEventID reports NO_MORE_EVENTS and GetEventByID returns null until
        // NextEvent raises the index to 0.
        m_iCurrentEvent = -1;

        m_iProposalTime = SpeedwaySettings.m_iProposalCheck;
        if (SpeedwaySettings.m_iProposalCheckRandom > 0)
            m_iProposalTime += Game.RandomInt(-SpeedwaySettings.m_iProposalCheckRandom, SpeedwaySettings.m_iProposalCheckRandom);
        m_TransferProposingTeam = null;  // current proposal

        m_SellOutTeam = null;            // negative proposal

        m_TransferTeam = null;           // final agreement

        m_iPlayerMatchesThisSeason = 0;
        m_iPlayerPointsThisSeason = 0;

        m_iPlayerPointsLastMatch = 0;

        AchievementManager.GetSingleton().OnNewSeason();

        Game.LogR(new StringBuffer().append("LowProposal in ").append(m_iProposalTime).toString());
    }

    void NextEvent()
    {
        // Closes the current round in all three leagues. In a cup stage it first records the
        // outcome of each two-leg tie whose return leg is current, then increments the round
        // index. When no league has an incomplete event left, it sets up the next stage and
        // notifies the GUI; otherwise it shows the league garage screen.
        Game.LogR("\nNextEvent()\n");

        LeagueEvent event;

        ArrayList temp;
        Team t1;
        Team t2;

        Game.LogR(new StringBuffer().append("$$!$$ - stage: ").append(m_iCupStage).append("\n").toString());
        switch (m_iCupStage)
        {
            // Cup phases
            case CUP_STAGE_1:
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    Game.LogR(new StringBuffer().append("$$!$$ - league: ").append(i).append("\n").toString());

                    event = GetCurrentEvent(i);
                    if (event == null) continue;
                    // Only return legs decide a tie. Match points were zeroed at stage start, so
                    // after both legs the two-team sort ranks by this stage's points, then
                    // head-to-head run points. Index 0 of the sorted pair is the winner.
                    if (!event.IsRevenge()) continue;

                    temp = new ArrayList();

                    temp.add(event.GetHomeTeam());
                    temp.add(event.GetVisitorTeam());
                    Collections.sort(temp, m_oComparatorCup);

                    m_BiMatchWinners[i].add((Team)temp.get(0));
                    Game.LogR(new StringBuffer().append("$$!$$ - Added to bi_winners: ").append(((Team)temp.get(0)).GetName()).append("\n").toString());

                    m_BiMatchLoosers[i].add((Team)temp.get(1));
                    Game.LogR(new StringBuffer().append("$$!$$ - Added to bi_loosers: ").append(((Team)temp.get(1)).GetName()).append("\n").toString());

                }
                break;
            case CUP_STAGE_2:
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    Game.LogR(new StringBuffer().append("$$!$$ - league: ").append(i).append("\n").toString());

                    event = GetCurrentEvent(i);
                    if (event == null) continue;
                    if (!event.IsRevenge()) continue;

                    t1 = event.GetHomeTeam();
                    t2 = event.GetVisitorTeam();

                    // Type 5 marks the pairing of stored main-phase indices 6 and 7. Its result
                    // goes to m_LastWinner/m_LastLooser instead of the semi-final lists.
                    if (!event.IsType(5))
                    {
                        temp = new ArrayList();
                        temp.add(t1);
                        temp.add(t2);
                        Collections.sort(temp, m_oComparatorCup);
                        m_SemiFinalWinners[i].add((Team)temp.get(0));
                        Game.LogR(new StringBuffer().append("$$!$$ - Added to semi_final_winners: ").append(((Team)temp.get(0)).GetName()).append("\n").toString());

                        m_SemiFinalLoosers[i].add((Team)temp.get(1));
                        Game.LogR(new StringBuffer().append("$$!$$ - Added to semi_final_loosers: ").append(((Team)temp.get(1)).GetName()).append("\n").toString());
                    }
                    else
                    {
                        temp = new ArrayList();
                        temp.add(t1);
                        temp.add(t2);
                        Collections.sort(temp, m_oComparatorCup);

                        m_LastWinner[i] = (Team)temp.get(0);
                        Game.LogR(new StringBuffer().append("$$!$$ - Last_winner: ").append(((Team)temp.get(0)).GetName()).append("\n").toString());
                        m_LastLooser[i] = (Team)temp.get(1);
                        Game.LogR(new StringBuffer().append("$$!$$ - Lase_looser: ").append(((Team)temp.get(1)).GetName()).append("\n").toString());
                    }
                }
                break;
            case CUP_STAGE_3:
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    Game.LogR(new StringBuffer().append("$$!$$ - league: ").append(i).append("\n").toString());

                    event = GetCurrentEvent(i);
                    if (event == null) continue;
                    if (!event.IsRevenge()) continue;

                    t1 = event.GetHomeTeam();
                    t2 = event.GetVisitorTeam();

                    temp = new ArrayList();
                    temp.add(t1);
                    temp.add(t2);
                    Collections.sort(temp, m_oComparatorCup);

                    // Type 3 is the final; type 4 is the match between the semi-final losers.
                    if (event.IsType(3))
                    {
                        m_FinalWinner[i] = (Team)temp.get(0);
                        Game.LogR(new StringBuffer().append("$$!$$ - Final_winner: ").append(((Team)temp.get(0)).GetName()).append("\n").toString());
                        m_FinalLooser[i] = (Team)temp.get(1);
                        Game.LogR(new StringBuffer().append("$$!$$ - Final_loosers: ").append(((Team)temp.get(1)).GetName()).append("\n").toString());
                    }
                    else if (event.IsType(4))
                    {
                        m_SubFinalWinner[i] = (Team)temp.get(0);
                        Game.LogR(new StringBuffer().append("$$!$$ - Sub_Final_winner: ").append(((Team)temp.get(0)).GetName()).append("\n").toString());
                        m_SubFinalLooser[i] = (Team)temp.get(1);
                        Game.LogR(new StringBuffer().append("$$!$$ - Sub_Final_loosers: ").append(((Team)temp.get(1)).GetName()).append("\n").toString());
                    }
                }

                // Rebuilt on every advance during stage 3, so the final table is complete once the
                // last return legs are recorded.
                MakeTablesFinal();
                break;
            case CUP_STAGE_BARRAGE:
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    Game.LogR(new StringBuffer().append("$$!$$ - league: ").append(i).append("\n").toString());

                    event = GetCurrentEvent(i);
                    if (event == null) continue;
                    if (!event.IsRevenge()) continue;

                    t1 = event.GetHomeTeam();
                    t2 = event.GetVisitorTeam();

                    temp = new ArrayList();
                    temp.add(t1);
                    temp.add(t2);
                    Collections.sort(temp, m_oComparatorCup);

                    // Barrage events exist only in lists 0 and 1, so the null check skips league
                    // 2.
                    if (event.IsType(6)) {
                        m_BarrageWinner[i] = (Team)temp.get(0);
                        Game.LogR(new StringBuffer().append("$$!$$ - ").append(i).append(". Barrage_winner: ").append(((Team)temp.get(0)).GetName()).append("\n").toString());
                        m_BarrageLooser[i] = (Team)temp.get(1);
                        Game.LogR(new StringBuffer().append("$$!$$ - ").append(i).append(". Barrage_looser: ").append(((Team)temp.get(1)).GetName()).append("\n").toString());
                    }
                }
                break;
            case CUP_STAGE_END:
                break;
        }
        // Leagues with a shorter list simply return null from GetCurrentEvent once this index
        // passes their end.
        m_iCurrentEvent++;

        // Every event in every league is completed. In a cup stage the next stage is set up. In
        // the league phase only the player is notified, because EnterCupPhase is what moves the
        // stage away from CUP_STAGE_NONE.
        if (WasThatLastTournament())
        {
            if (IsCupStage())
            {
                m_iCupStage++;
                m_iCurrentEvent = 0;

                SetupCupStage(m_iCupStage);

                if (m_iCupStage == CUP_STAGE_BARRAGE)
                {
                    // Inform the player
                    m_GarageModule.NotifyPlayer(2);
                }
                else if (m_iCupStage == CUP_STAGE_END)
                {
                    m_GarageModule.NotifyPlayer(3);

                    // finished!
                    Rider r = GetPlayerRider();
                    // Season-end reward: master cash if the player's team won its league final,
                    // otherwise vice-master cash if it lost that final. The amount is also stored
                    // for the money notification.
                    if (r != null)
                    {
                        Team t = r.m_Team;
                        int league = t.GetLeagueID();

                        // reward
                        if (GetTeamFinalWinner(league) == t)
                        {
                            r.m_fCash += RewardList.GetRewardForMaster(league);
                            m_bMoneyNotification = true;
                            m_fMoneyMaster = RewardList.GetRewardForMaster(league);
                            Game.LogR(new StringBuffer().append("$$!$$ - MONEY: +").append(RewardList.GetRewardForMaster(league)).append(" for MASTER\n").toString());
                        }
                        else if (GetTeamFinalLooser(league) == t)
                        {
                            r.m_fCash += RewardList.GetRewardForViceMaster(league);
                            m_bMoneyNotification = true;
                            m_fMoneyViceMaster = RewardList.GetRewardForViceMaster(league);
                            Game.LogR(new StringBuffer().append("$$!$$ - MONEY: +").append(RewardList.GetRewardForViceMaster(league)).append(" for VICEMASTER\n").toString());
                        }
                    }
                }
                else
                {
                    // Cup phase news comes in
                    m_GarageModule.ShowGUI(44);
                    m_GarageModule.m_oGUI =
                            (LeagueGarage)m_GarageModule.GetGUI(44);
                    m_GarageModule.UpdateUI();
                }
            }
            else
            {
                Game.LogR("$$!$$ - NOTIFY PLAYER: CUP_STAGE_1\n");
                m_GarageModule.NotifyPlayer(1);
            }
            m_GarageModule.UpdateUI();
        }
        else
        {
            m_GarageModule.ShowGUI(44);
            m_GarageModule.m_oGUI =
                    (LeagueGarage)m_GarageModule.GetGUI(44);
            m_GarageModule.UpdateUI();
        }
    }

    void EnterCupPhase()
    {
        // The order matters. Tables are sorted by league points, positions are stored from that
        // order for GetTeamByMainTablePos and the cup comparator, and stage 1 is then paired from
        // the sorted tables.
        m_iCupStage = CUP_STAGE_1;
        SortTables();
        StoreTeamTablePositions();
        SetupCupStage(m_iCupStage);
    }

    void SetupCupStage(int stage)
    {
        // Builds one stage's event lists for every league and rewinds the round index to 0. Each
        // stage lists all first legs before all return legs, so SetupRevenges flags the second
        // half. Match points, run points and match counts are zeroed so that later sorts see only
        // this stage's results.
        Game.LogR(new StringBuffer().append("\n$$!$$ - SETUP CUP STAGE: ").append(stage).append("\n\n").toString());

        m_iCupStage = stage;
        Team t;

        switch (m_iCupStage)
        {
            case CUP_STAGE_1:
                Game.LogR(new StringBuffer().append("$$!$$ - STAGE: ").append(stage).append("\n").toString());

                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    m_BiMatchWinners[i].clear();
                    m_BiMatchLoosers[i].clear();

                    // erase points
                    for (int k = 0; k < GetTeamNum(i); k++)
                    {
                        // Stage 1 clears points before pairing because EnterCupPhase has already
                        // sorted the tables and stored the positions.
                        t = GetTeam(i, k);
                        t.m_iMatchPoints = 0;
                        t.m_iRunPoints = 0;
                        t.m_iMatchCount = 0;
                    }

                    // clear all events
                    m_EventList[i].clear();
                    // Pairs by table index 5 v 0, 4 v 1 and 3 v 2, with the lower-placed team
                    // hosting the first leg, then the same pairs reversed. Each league needs at
                    // least six teams in its table.
                    LeagueEvent event;

                    // create 6 events
                    event = new LeagueEvent(GetTeamFromTable(i, 5), GetTeamFromTable(i, 0));
                    event.SetType(1);
                    m_EventList[i].add(event);
                    event = new LeagueEvent(GetTeamFromTable(i, 4), GetTeamFromTable(i, 1));
                    event.SetType(1);
                    m_EventList[i].add(event);
                    event = new LeagueEvent(GetTeamFromTable(i, 3), GetTeamFromTable(i, 2));
                    event.SetType(1);
                    m_EventList[i].add(event);
                    event = new LeagueEvent(GetTeamFromTable(i, 0), GetTeamFromTable(i, 5));
                    event.SetType(1);
                    m_EventList[i].add(event);
                    event = new LeagueEvent(GetTeamFromTable(i, 1), GetTeamFromTable(i, 4));
                    event.SetType(1);
                    m_EventList[i].add(event);
                    event = new LeagueEvent(GetTeamFromTable(i, 2), GetTeamFromTable(i, 3));
                    event.SetType(1);
                    m_EventList[i].add(event);

                    m_iCurrentEvent = 0;
                    SetupRevenges();
                }
                break;
            case CUP_STAGE_2:
                Game.LogR(new StringBuffer().append("$$!$$ - STAGE: ").append(stage).append("\n").toString());

                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    m_SemiFinalWinners[i].clear();
                    m_SemiFinalLoosers[i].clear();

                    // Sorted before the points reset below, so the order reflects stage 1 results;
                    // index 0 is the best winner or the best loser.
                    Collections.sort(m_BiMatchWinners[i], m_oComparatorCup);
                    Collections.sort(m_BiMatchLoosers[i], m_oComparatorCup);

                    m_EventList[i].clear();
                    // Semi-finals: the best stage 1 loser hosts the best winner, and the third
                    // winner hosts the second. With eight or more teams, stored indices 7 and 6
                    // also play a type 5 pair. First legs come before the reversed legs.
                    LeagueEvent event;

                    // semi
                    event = new LeagueEvent(GetTeamBiMatchLooser(i, 0), GetTeamBiMatchWinner(i, 0));
                    event.SetType(2);
                    m_EventList[i].add(event);
                    event = new LeagueEvent(GetTeamBiMatchWinner(i, 2), GetTeamBiMatchWinner(i, 1));
                    event.SetType(2);
                    m_EventList[i].add(event);
                    if (GetTeamNum(i) >= 8)
                    {
                        event = new LeagueEvent(GetTeamByMainTablePos(i, 7), GetTeamByMainTablePos(i, 6));
                        event.SetType(5);
                        m_EventList[i].add(event);
                    }

                    event = new LeagueEvent(GetTeamBiMatchWinner(i, 0), GetTeamBiMatchLooser(i, 0));
                    event.SetType(2);
                    m_EventList[i].add(event);
                    event = new LeagueEvent(GetTeamBiMatchWinner(i, 1), GetTeamBiMatchWinner(i, 2));
                    event.SetType(2);
                    m_EventList[i].add(event);
                    if (GetTeamNum(i) >= 8)
                    {
                        event = new LeagueEvent(GetTeamByMainTablePos(i, 6), GetTeamByMainTablePos(i, 7));
                        event.SetType(5);
                        m_EventList[i].add(event);
                    }

                    m_iCurrentEvent = 0;
                    SetupRevenges();

                    // The reset comes after the sorts and pairing; moving it above them would
                    // erase the stage 1 order.
                    for (int k = 0; k < GetTeamNum(i); k++)
                    {
                        t = GetTeam(i, k);

                        t.m_iMatchPoints = 0;
                        t.m_iRunPoints = 0;
                        t.m_iMatchCount = 0;
                    }
                }
                break;
            case CUP_STAGE_3:
                Game.LogR(new StringBuffer().append("$$!$$ - STAGE: ").append(stage).append("\n").toString());

                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    Game.LogR(new StringBuffer().append("$$!$$ -    league: ").append(i).append("\n").toString());
                    // Semi-final results are ordered by stage 2 points before they are cleared
                    // below.
                    Collections.sort(m_SemiFinalWinners[i], m_oComparatorCup);
                    Collections.sort(m_SemiFinalLoosers[i], m_oComparatorCup);

                    m_EventList[i].clear();
                    LeagueEvent event;

                    Game.LogR(new StringBuffer().append("$$!$$ -    A: ").append(i).append("\n").toString());
                    Game.LogR(new StringBuffer().append("$$!$$ - SFW1: ").append(GetTeamSemiFinalWinner(i, 1).GetName()).append(", SFW0: ").append(GetTeamSemiFinalWinner(i, 0).GetName()).append("\n").toString());
                    // Final: the second-ranked semi-final winner hosts the first leg, and the
                    // semi-final losers meet in the type 4 match. Both return legs follow.
                    event = new LeagueEvent(GetTeamSemiFinalWinner(i, 1), GetTeamSemiFinalWinner(i, 0));
                    event.SetType(3);
                    m_EventList[i].add(event);

                    Game.LogR(new StringBuffer().append("$$!$$ - SFL1: ").append(GetTeamSemiFinalLooser(i, 1).GetName()).append(", SFL0: ").append(GetTeamSemiFinalLooser(i, 0).GetName()).append("\n").toString());
                    event = new LeagueEvent(GetTeamSemiFinalLooser(i, 1), GetTeamSemiFinalLooser(i, 0));
                    event.SetType(4);
                    m_EventList[i].add(event);

                    Game.LogR("$$!$$ - X1\n");
                    event = new LeagueEvent(GetTeamSemiFinalWinner(i, 0), GetTeamSemiFinalWinner(i, 1));
                    event.SetType(3);
                    m_EventList[i].add(event);
                    Game.LogR("$$!$$ - X2\n");
                    event = new LeagueEvent(GetTeamSemiFinalLooser(i, 0), GetTeamSemiFinalLooser(i, 1));
                    event.SetType(4);
                    m_EventList[i].add(event);

                    m_iCurrentEvent = 0;
                    SetupRevenges();
                    Game.LogR("$$!$$ - X3\n");

                    for (int k = 0; k < GetTeamNum(i); k++)
                    {
                        t = GetTeam(i, k);

                        t.m_iMatchPoints = 0;
                        t.m_iRunPoints = 0;
                        t.m_iMatchCount = 0;
                    }
                }

                break;
            case CUP_STAGE_BARRAGE:
                Game.LogR(new StringBuffer().append("$$!$$ - STAGE: ").append(stage).append("\n").toString());

                for (int i = 0; i < LEAGUE_NUM; i++)
                    m_EventList[i].clear();

                // Two barrages. League 0's stored index 6 meets league 1's final loser in list 0,
                // and league 1's index 6 meets league 2's final loser in list 1. League 2's list
                // stays empty, and the upper-league team hosts the first leg.
                LeagueEvent event;

                // create 2 barrages
                event = new LeagueEvent(GetTeamByMainTablePos(0, 6), GetTeamFinalLooser(1));
                event.SetType(6);
                m_EventList[0].add(event);
                event = new LeagueEvent(GetTeamByMainTablePos(1, 6), GetTeamFinalLooser(2));
                event.SetType(6);
                m_EventList[1].add(event);

                event = new LeagueEvent(GetTeamFinalLooser(1), GetTeamByMainTablePos(0, 6));
                event.SetType(6);
                m_EventList[0].add(event);
                event = new LeagueEvent(GetTeamFinalLooser(2), GetTeamByMainTablePos(1, 6));
                event.SetType(6);
                m_EventList[1].add(event);

                m_iCurrentEvent = 0;
                SetupRevenges();

                // Points are cleared for every team in all leagues, not only for the barrage
                // teams.
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    for (int k = 0; k < GetTeamNum(i); k++)
                    {
                        t = GetTeam(i, k);

                        t.m_iMatchPoints = 0;
                        t.m_iRunPoints = 0;
                        t.m_iMatchCount = 0;
                    }
                }
                break;
            case CUP_STAGE_END:

                break;

        }
    }

    // Look for "Revenges"
    void SetupRevenges()
    {
        // Marks an event as revenge when any earlier event in the same league list reports
        // HasTeams for its two teams. First legs have nothing before them and stay unmarked. Flags
        // are only set here, never cleared.
        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            for (int k = 0; k < m_EventList[i].size(); k++)
            {
                LeagueEvent Event = GetEventByID(i, k);

                // look for the same pairing among earlier events
                for (int j = k - 1; j >= 0; j--)
                {
                    if (j >= 0)
                    {
                        LeagueEvent OtherEvent = GetEventByID(i, j);
                        if (OtherEvent.HasTeams(Event.GetHomeTeam(), Event.GetVisitorTeam()))
                            Event.SetRevenge(true);

                    }
                }
            }
        }
    }

    /**
     * NextEvent and EndTournament call the module without a null check, so it must be set before
     * they run.
     */
    void SetGarageModule(GarageModule module)
    {
        m_GarageModule = module;
    }


    /**
     * Runs a standalone two-leg match. The first call builds fresh teams from the player's profile
     * and the selected opponent profile and puts both legs in list 0, the list GetEventByTeams
     * searches when the game type is GAME_SINGLE. The revenge call swaps sides so that the player
     * visits.
     */
    void SingleTournament()
    {
        Stadium stadium;

        if (m_bRevenge == false)
        {
            m_TeamHome = new Team(SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile);
            m_TeamVisitor = new Team(SpeedwayGame.ms_oSelectedOpponentTeamProfile);
            m_PlayerTeam = m_TeamHome;

            m_EventList[0].clear();

            LeagueEvent event = new LeagueEvent(m_TeamHome, m_TeamVisitor);
            m_EventList[0].add(event);

            event = new LeagueEvent(m_TeamVisitor, m_TeamHome);
            event.SetRevenge(true);
            m_EventList[0].add(event);

            stadium = SpeedwayGame.GetStadiumByPath(m_TeamHome.GetStadiumPath());

            m_oTournament = new GameTournament(this, stadium, m_TeamHome, m_TeamVisitor, false);
        }
        else
        {
            // just shift teams
            Team temp = m_TeamHome;
            m_TeamHome = m_TeamVisitor;
            m_TeamVisitor = temp;
            // After the swap, the visitor is the team built from the player's profile.
            m_PlayerTeam = m_TeamVisitor;

            stadium = SpeedwayGame.GetStadiumByPath(m_TeamHome.GetStadiumPath());
            m_oTournament = new GameTournament(this, stadium, m_TeamHome, m_TeamVisitor, true);

        }

    }

    /**
     * Simulates all other matches round by round until the round holding the player's next match
     * is current or nothing is left to play. Player events are never simulated here, and NextEvent
     * does the stage bookkeeping after each round.
     */
    void JumpToNextPlayerEvent()
    {
        if (IsPlayerEventNext()) return;

        while ((IsPlayerEventNext() == false) && (WasThatLastTournament() == false))
        {
            // proceed with all upcoming games
            for (int i = 0; i < LEAGUE_NUM; i++)
                SimulateEvent(i, m_iCurrentEvent, false);
            NextEvent();
        }
    }

    /**
     * Simulates whole rounds, the player's matches included, until NextEvent changes the cup stage
     * or nothing is left. In the league phase the stage changes only through EnterCupPhase, so the
     * loop runs to the end of the schedule.
     */
    void _SkipPhase()
    {
        int iTempPhase = m_iCupStage;

        while ((m_iCupStage == iTempPhase) && (WasThatLastTournament() == false))
        {
            for (int i = 0; i < LEAGUE_NUM; i++)
                SimulateEvent(i, m_iCurrentEvent, true);
            NextEvent();
        }
    }

    /**
     * Unlike JumpToNextPlayerEvent, this always advances at least one round, even when the
     * player's match is current. That match is left unsimulated because the force flag is false.
     */
    void _ForceJumpToNextPlayerEvent()
    {
        for (int i = 0; i < LEAGUE_NUM; i++)
            SimulateEvent(i, m_iCurrentEvent, false);

        NextEvent();

        while ((IsPlayerEventNext() == false) && (WasThatLastTournament() == false))
        {
            // proceed with all upcoming games
            for (int i = 0; i < LEAGUE_NUM; i++)
                SimulateEvent(i, m_iCurrentEvent, false);
            NextEvent();
        }

    }

    //-----------------------------------------------------------------------------------

    /*
        Predicts balance:
	fBalance < 0 => Visitors will win
	fBalance > 0 => Hosts will win
    */

    float PredictEventBalance(LeagueEvent event)
    {
        // Side effect: overwrites the static m_TeamHome and m_TeamVisitor.
        m_TeamHome = event.GetHomeTeam();
        m_TeamVisitor = event.GetVisitorTeam();

        // There is no random term, and the rank difference is weighted directly. Example: ranks 3
        // and 2, home at table index 0 and visitor at index 7 give 0.2 + 0.15 - 0.05 - 0.05 =
        // 0.25.
        float fBalance = 0.f;

        final float fRankDiffWeight = 0.2f;
        final float fVisitorWeight = 0.15f;
        final float fTableWeight = 0.1f;

        // Ranking
        float fRankDiff = m_TeamHome.m_Profile.GetRank() - m_TeamVisitor.m_Profile.GetRank();
        fBalance += fRankDiff * fRankDiffWeight;

        // Host bonus
        fBalance += fVisitorWeight;

        // Table position
        int iTablePos = GetTeamTablePos(m_TeamHome);
        // Table positions are 0-based, and only indices 0..3 and 7 upward contribute. Index 0
        // gives -0.05, 1 gives 0, 2 gives +0.05, 3 gives +0.1, and 7 gives +0.05 with 0.05 more
        // per further index. A team missing from the table (-1) gives -0.1.
        if (iTablePos <= 3)
            fBalance += 0.5f * (iTablePos - 1) * fTableWeight;
        if (iTablePos >= 7)
            fBalance += 0.5f * (iTablePos - 6) * fTableWeight;

        iTablePos = GetTeamTablePos(m_TeamVisitor);
        // The same terms apply for the visitor with the opposite sign.
        if (iTablePos <= 3)
            fBalance -= 0.5f * (iTablePos - 1) * fTableWeight;
        if (iTablePos >= 7)
            fBalance -= 0.5f * (iTablePos - 6) * fTableWeight;

        return fBalance;
    }

    //-----------------------------------------------------------------------------------

    //simulation of an event between computer teams
    void SimulateEvent(int LeagueID, int EventID, boolean bForcePlayerEventsToo)
    {
        // Returns without effect for an index outside the list. Without the force flag, completed
        // events and events involving the player are left alone.
        LeagueEvent event = GetEventByID(LeagueID, EventID);
        if (event == null) return;

        if (bForcePlayerEventsToo == false)
        {
            if (event.IsCompleted()) return;
            if (event.IsPlayer()) return;
        }

        // Table positions and bonuses are read through the singleton.
        League league = League.GetInstance();
        m_TeamHome = event.GetHomeTeam();
        m_TeamVisitor = event.GetVisitorTeam();

        float fBalance = 0.f;
        final float fRankWeight = 0.3f;
        final float fVisitorWeight = 0.15f;
        final float fTableWeight = 0.1f;
        final float fRandomWeight = 0.45f;

        // Ranking
        float fRank = m_TeamHome.m_Profile.GetRank() / 5.0f;
        // Ranks are divided by 5 and weighted 0.3, the home bonus is 0.15, and the table terms
        // match PredictEventBalance. A uniform random term adds up to plus or minus 0.45. Example:
        // home rank 4, visitor rank 2, both mid-table and no random part give 0.24 - 0.12 + 0.15 =
        // 0.27.
        fBalance += fRank * fRankWeight;

        fRank = m_TeamVisitor.m_Profile.GetRank() / 5.0f;
        fBalance -= fRank * fRankWeight;

        // Host bonus
        fBalance += fVisitorWeight;

        // Table position
        int iTablePos = league.GetTeamTablePos(m_TeamHome);
        if (iTablePos <= 3)
            fBalance += 0.5f * (iTablePos - 1) * fTableWeight;
        if (iTablePos >= 7)
            fBalance += 0.5f * (iTablePos - 6) * fTableWeight;

        iTablePos = league.GetTeamTablePos(m_TeamVisitor);
        if (iTablePos <= 3)
            fBalance -= 0.5f * (iTablePos - 1) * fTableWeight;
        if (iTablePos >= 7)
            fBalance -= 0.5f * (iTablePos - 6) * fTableWeight;

        fBalance += GameObject.RandomFloat(-1.f, 1.f) * fRandomWeight;

        // Set result
        int iHomePoints = 0;
        int iVisitorPoints = 0;
        int iHomeMatchPoints = 0;
        int iVisitorMatchPoints = 0;

        // Draw?
        if (Math.abs(fBalance) <= 0.1f)
        {
            // A balance within plus or minus 0.1 is a draw: 45:45 run points and one match point
            // each. In every branch the run points sum to 90.
            iHomePoints = 45;
            iVisitorPoints = 45;
            iHomeMatchPoints = 1;
            iVisitorMatchPoints = 1;
        }
        // Home wins ?
        else if (fBalance > 0.1)
        {
            // The winner's run points grow by 35 per unit of balance beyond 0.1, truncated, so
            // 0.27 gives 45 + int(5.95) = 50 to 40. Just above 0.1 the truncation yields 45:45,
            // which the next check turns into 46:44.
            iHomePoints = 45 + (int)((fBalance - 0.1f) * 35.f);
            iVisitorPoints = 90 - iHomePoints;

            if (iHomePoints == iVisitorPoints)
            {
                iHomePoints++;
                iVisitorPoints--;
            }

            iHomeMatchPoints = 2;
            iVisitorMatchPoints = 0;
        }
        else
        {
            // The same for the visitor, by the balance's magnitude beyond 0.1. For example, -0.5
            // gives 45 + int(0.4 * 35) = 59 for the visitor and 31 for the home team.
            iVisitorPoints = 45 + (int)((-fBalance - 0.1f) * 35.f);
            iHomePoints = 90 - iVisitorPoints;

            if (iHomePoints == iVisitorPoints)
            {
                iHomePoints--;
                iVisitorPoints++;
            }

            iHomeMatchPoints = 0;
            iVisitorMatchPoints = 2;
        }

        // temp inform
        event.SetResult(iHomeMatchPoints, iVisitorMatchPoints, iHomePoints, iVisitorPoints, 0, 0, false);

        // The preliminary SetResult above, with false as its last argument, stores this leg's
        // scores so DeserveBonus can sum both legs. The final call below repeats it with any bonus
        // added and true.
        int iHomeBonus = 0;
        int iVisitorBonus = 0;

        // Check bonus
        if (event.IsRevenge())
        {
            // A bonus match point goes to the team that outscored its opponent over both legs.
            // Only return legs qualify, and DeserveBonus is false in any cup stage.
            if (league.DeserveBonus(m_TeamHome, m_TeamVisitor))
            {
                iHomeMatchPoints++;
                iHomeBonus = 1;
            }
            if (league.DeserveBonus(m_TeamVisitor, m_TeamHome))
            {
                iVisitorMatchPoints++;
                iVisitorBonus = 1;
            }
        }

        Game.LogR(new StringBuffer().append("$$!$$ EventSim: ").append(event.GetHomeTeam().GetName()).append(" - ").append(event.GetVisitorTeam().GetName()).append("\n").toString());
        Game.LogR(new StringBuffer().append("$$!$$ fBalance: ").append(fBalance).append(",H: ").append(iHomePoints).append(" : ").append(iVisitorPoints).append("\n").toString());

        event.SetResult(iHomeMatchPoints, iVisitorMatchPoints, iHomePoints, iVisitorPoints, iHomeBonus, iVisitorBonus, true);
    }

//-----------------------------------------------------------------------------------

    //Results and Classification
    void Results()
    {
        // Writes the finished tournament into each rider's season record: finishing position (list
        // index + 1) and points go into slot m_iTournamentNum - 1. Each rider in m_cRidersSort
        // then gets its season position from that list's order, and the results screen is shown.
        GameObject.LogR("\n\nGP classification:\n");

        //classification of riders in the just finished tournament
        ArrayList gp_riders = m_oTournament.GetRidersClassification();

        Rider rider;
        for (int i = 0; i < gp_riders.size(); i++)
        {
            rider = ((Rider)gp_riders.get(i));

            //write results to season Classification
            rider.m_GP.AddPoints((byte)(m_iTournamentNum - 1), (byte)(i + 1), rider.m_Tournament.m_iPoints);
        }

        for (byte i = 0; i < m_cRidersSort.size(); i++)
        {
            rider = ((Rider)m_cRidersSort.get(i));
            rider.m_GP.SetPosition((byte)(i + 1));
        }

        GameType.m_oSpeedwayModule.ShowGUI(28, this);
    }

    boolean DeserveBonus(Team TestedTeam, Team OtherTeam)
    {
        // True when TestedTeam beat OtherTeam over both legs: more summed match points, or equal
        // match points and more run points. Example: 2:0 and 50:40 at home, then 0:2 and 42:48
        // away, gives 2:2 and 92:88, so true. Always false in a cup stage or when either leg is
        // not in the current list.
        Game.LogR(new StringBuffer().append("$$!$$ DeservesBonus(").append(TestedTeam.GetName()).append(",").append(OtherTeam.GetName()).append(")\n").toString());

        if (m_iCupStage != CUP_STAGE_NONE) return false;

        // Test if Events really exist and if they were already played
        LeagueEvent event1 = GetEventByTeams(TestedTeam, OtherTeam, false);
        LeagueEvent event2 = GetEventByTeams(TestedTeam, OtherTeam, true);

        if ((event1 == null) || (event2 == null))
        {
            if (event1 == null)
            {
                Game.LogR(new StringBuffer().append("$$!$$ event1 = null ").append(TestedTeam.GetName()).append(" and ").append(OtherTeam.GetName()).append("\n").toString());
            }
            if (event2 == null)
            {
                Game.LogR(new StringBuffer().append("$$!$$ event2 = null ").append(OtherTeam.GetName()).append(" and ").append(TestedTeam.GetName()).append("\n").toString());
            }
            return false;
        }

        // After this swap, event1 is the leg TestedTeam hosts, so event1's home columns and
        // event2's visitor columns are TestedTeam's.
        if (event1.GetHomeTeam() != TestedTeam)
        {
            LeagueEvent temp = event1;
            event1 = event2;
            event2 = temp;
        }

        int TestedSum = 0;
        TestedSum += event1.GetHomeMatchPoints();
        TestedSum += event2.GetVisitorMatchPoints();

        int OtherSum = 0;
        OtherSum += event1.GetVisitorMatchPoints();
        OtherSum += event2.GetHomeMatchPoints();

        Game.LogR(new StringBuffer().append("$$!$$ - TestedSum: ").append(TestedSum).append(", OtherSum: ").append(OtherSum).append("\n").toString());

        if (TestedSum > OtherSum) return true;
        if (TestedSum == OtherSum)
        {
            int TestedRunSum = 0;
            TestedRunSum += event1.GetHomePoints();
            TestedRunSum += event2.GetVisitorPoints();

            int OtherRunSum = 0;
            OtherRunSum += event1.GetVisitorPoints();
            OtherRunSum += event2.GetHomePoints();

            Game.LogR(new StringBuffer().append("$$!$$ - TestedRunSum: ").append(TestedRunSum).append(", OtherRunSum: ").append(OtherRunSum).append("\n").toString());

            if (TestedRunSum > OtherRunSum) return true;
        }
        return false;
    }

    void SortTables()
    {
        // Orders each league table best first with CompareLeaguePoints.
        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            Collections.sort(m_TableLists[i], m_oComparator);
        }
    }

    void MakeTablesFinal()
    {
        // Replaces each league's standings with the cup outcome order: final winner and loser,
        // sub-final winner and loser, the second and third stage 1 losers (the first went to the
        // semi-finals), then the last-pair winner and loser. Unplayed slots, such as the last pair
        // with fewer than eight teams, stay null here and are skipped in the final table.
        // EndSeason reads index 0 there as champion and 1 as runner-up.
        Game.LogR("$$!$$ - MakeTablesFinal()\n");

        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            m_TableLists[i].clear();

            m_TableLists[i].add(GetTeamFinalWinner(i));
            m_TableLists[i].add(GetTeamFinalLooser(i));
            m_TableLists[i].add(GetTeamSubFinalWinner(i));
            m_TableLists[i].add(GetTeamSubFinalLooser(i));
            m_TableLists[i].add(GetTeamBiMatchLooser(i, 1));
            m_TableLists[i].add(GetTeamBiMatchLooser(i, 2));

            m_TableLists[i].add(GetTeamLastWinner(i));
            m_TableLists[i].add(GetTeamLastLooser(i));

            // final table without empty places
            m_FinalTableLists[i].clear();
            for (int j = 0; j < m_TableLists[i].size(); j++)
                if (m_TableLists[i].get(j) != null)
                    m_FinalTableLists[i].add(m_TableLists[i].get(j));
        }
    }

    void StoreTeamTablePositions()
    {
        // Copies each team's current 0-based standing into m_iMainPhaseTablePos. Call it after
        // SortTables and before MakeTablesFinal rewrites the tables, because cup pairings, the
        // barrage and relegation read these stored positions.
        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            for (int j = 0; j < GetTeamNum(i); j++)
            {
                Team t = GetTeam(i, j);
                t.m_iMainPhaseTablePos = GetTeamTablePos(t);
            }
        }
    }

    boolean WasThatLastTournament()
    {
        // True once every event in all three lists is completed, and also when all lists are
        // empty.
        for (int i = 0; i < LEAGUE_NUM; i++)
        {
            if (GetIncompleteEventNum(i) > 0) return false;
        }
        return true;
    }

    boolean IsCupStage()
    {
        if (m_iCupStage != CUP_STAGE_NONE) return true;
        else return false;
    }

    // end game and return to the garage

    void EndTournament()
    {
        // After the player's match, the GameTournament is released and the other matches of the
        // same round are simulated. NextEvent is not called here, so the round index stays where
        // it is.
        if (m_oTournament != null)
        {
            m_oTournament.Destroy();
            m_oTournament = null;
        }

        for (int i = 0; i < LEAGUE_NUM; i++)
            SimulateEvent(i, m_iCurrentEvent, false);

        SpeedwayGame.GetSingleton().EnterLeagueGarage();
        m_GarageModule.UpdateUI();

    }

    Rider GetHumanRider()
    {
        // Returns the first rider in m_cRiders whose IsHuman is true, or null.
        Rider rider;
        for (int i = 0; i < m_cRiders.size(); i++)
        {
            rider = ((Rider)m_cRiders.get(i));
            if (rider.IsHuman()) return rider;
        }
        return null;
    }

    Rider GetPlayerRider()
    {
        // Null when no player team is set.
        if (m_PlayerTeam == null) return null;
        return m_PlayerTeam.GetPlayerRider();
    }

    ArrayList GetSortedRiders()
    {
        return m_cRidersSort;
    }

    public int GetTournamentNumber()
    {
        return m_iTournamentNum;
    }

    public static boolean IsLeague()
    {
        // League mode means an instance exists and the GAME_LEAGUE bit (0x10) of the game type is
        // set. readExternal sets the type to GAME_LEAGUE, which has only that bit.
        if (!IsInstance()) return false;
        if ((GameType.ms_GameType & GameType.GAME_LEAGUE) > 0)
            return true;
        return false;
    }

    //-----------------------------------------------------------------------------------

    static final long serialVersionUID = 0; // current order number of running serialization format
    /**
     * The format writeExternal produces; readExternal accepts versions 0 and 1.
     */
    static final int ms_lVersion = 1;

    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException
    {
        // The version comes first, and the fields follow in exactly the order of the matching case
        // in writeExternal.
        int v = in.readInt();

        // The previous singleton is destroyed and this object installed before any nested
        // readObject. Code that reaches GetInstance during loading therefore sees the league being
        // filled, and the static pairing and money fields are reset.
        ms_oSingleton.Destroy();
        ms_oSingleton = this;

        switch (v)
        {
            // Version 0 matches version 1 up to the bet card. It lacks stats, transfer teams and
            // proposal time, which keep this object's initial values (proposal time 999).
            case 0:
            {
                SpeedwayGame.m_nDifficulty = in.readInt();

                m_iCupStage = in.readInt();
                m_iSeasonCount = in.readInt();

                // Rider profiles are reset before the player's profile is looked up. The saved
                // m_iRankIndex minus one selects the rider profile, and the saved team profile
                // index is attached to it.
                SpeedwayGame.ResetAllRiderProfiles();

                //player profile only one!
                SpeedwayGame.ms_oPlayerProfile.m_oProfile = SpeedwayGame.GetRiderProfile(in.readInt() - 1);
                SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile = SpeedwayGame.GetTeamProfile(in.readInt());

                SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename = in.readUTF();
                SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname = in.readUTF();

                SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = true; //player have to be human

                Team t;
                int size = 0;

                // Teams are stored as whole objects and added to both the league list and the
                // standings in saved order. The one whose IsPlayerTeam is true becomes
                // m_PlayerTeam.
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    size = in.readInt();

                    m_Teams[i] = new ArrayList();

                    //read League Teams
                    for (int j = 0; j < size; j++)
                    {
                        t = (Team)in.readObject();

                        m_Teams[i].add(t);
                        m_TableLists[i].add(t);

                        if (t.IsPlayerTeam()) m_PlayerTeam = t;
                    }
                }

                //Read League Events
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    size = in.readInt();

                    m_EventList[i] = new ArrayList();
                    LeagueEvent ev;
                    for (int j = 0; j < size; j++)
                    {
                        ev = (LeagueEvent)in.readObject();

                        m_EventList[i].add(ev);
                    }

                }

                m_iCurrentEvent = in.readInt();

                int iSize = 0;
                int iId = -1;

                Team team = null;

                // Cup lists and single results were saved as profile indices, so they are resolved
                // against the teams read above, which must come first. -1 is read back as null.
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_BiMatchWinners[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);

                        m_BiMatchLoosers[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_SemiFinalWinners[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_SemiFinalLoosers[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_FinalTableLists[i].add(team);
                    }

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_LastWinner[i] = team;
                    }
                    else m_LastWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_LastLooser[i] = team;
                    }
                    else m_LastLooser[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_SubFinalWinner[i] = team;
                    }
                    else m_SubFinalWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_SubFinalLooser[i] = team;
                    }
                    else m_SubFinalLooser[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_BarrageWinner[i] = team;
                    }
                    else m_BarrageWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_BarrageLooser[i] = team;
                    }
                    else m_BarrageLooser[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_FinalWinner[i] = team;
                    }
                    else m_FinalWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_FinalLooser[i] = team;
                    }
                    else m_FinalLooser[i] = null;
                }

                for (int i = 0; i < CUP_NUM; i++)
                    m_bCupsWon[i] = in.readBoolean();

                boolean bBetCard = in.readBoolean();
                if (bBetCard)
                    m_BetCard = (BetCard)in.readObject();

                break;
            }
            // Version 1 has the version 0 layout followed by player stats, three transfer team
            // indices and the proposal time.
            case 1:
            {
                SpeedwayGame.m_nDifficulty = in.readInt();

                m_iCupStage = in.readInt();
                m_iSeasonCount = in.readInt();

                SpeedwayGame.ResetAllRiderProfiles();

                //player profile only one!
                SpeedwayGame.ms_oPlayerProfile.m_oProfile = SpeedwayGame.GetRiderProfile(in.readInt() - 1);
                SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile = SpeedwayGame.GetTeamProfile(in.readInt());

                SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename = in.readUTF();
                SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname = in.readUTF();

                SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = true; //player have to be human

                Team t;
                int size = 0;

                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    size = in.readInt();

                    m_Teams[i] = new ArrayList();

                    //read League Teams
                    for (int j = 0; j < size; j++)
                    {
                        t = (Team)in.readObject();

                        m_Teams[i].add(t);
                        m_TableLists[i].add(t);

                        if (t.IsPlayerTeam()) m_PlayerTeam = t;
                    }
                }

                //Read League Events
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    size = in.readInt();

                    m_EventList[i] = new ArrayList();
                    LeagueEvent ev;
                    for (int j = 0; j < size; j++)
                    {
                        ev = (LeagueEvent)in.readObject();

                        m_EventList[i].add(ev);
                    }

                }

                m_iCurrentEvent = in.readInt();

                int iSize = 0;

                Team team = null;

                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        int iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_BiMatchWinners[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        int iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);

                        m_BiMatchLoosers[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        int iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_SemiFinalWinners[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        int iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_SemiFinalLoosers[i].add(team);
                    }

                    iSize = in.readInt();
                    for (int j = 0; j < iSize; j++)
                    {
                        int iId = in.readInt();

                        // Retrieve team by index
                        team = GetTeamByProfileIndex(iId);
                        m_FinalTableLists[i].add(team);
                    }

                    int iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_LastWinner[i] = team;
                    }
                    else m_LastWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_LastLooser[i] = team;
                    }
                    else m_LastLooser[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_SubFinalWinner[i] = team;
                    }
                    else m_SubFinalWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_SubFinalLooser[i] = team;
                    }
                    else m_SubFinalLooser[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_BarrageWinner[i] = team;
                    }
                    else m_BarrageWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_BarrageLooser[i] = team;
                    }
                    else m_BarrageLooser[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_FinalWinner[i] = team;
                    }
                    else m_FinalWinner[i] = null;

                    iId = in.readInt();
                    if (iId != -1)
                    {
                        team = GetTeamByProfileIndex(iId);
                        m_FinalLooser[i] = team;
                    }
                    else m_FinalLooser[i] = null;
                }

                for (int i = 0; i < CUP_NUM; i++)
                    m_bCupsWon[i] = in.readBoolean();

                boolean bBetCard = in.readBoolean();
                if (bBetCard)
                    m_BetCard = (BetCard)in.readObject();

                // stats
                m_iPlayerMatchesThisSeason = in.readInt();
                m_iPlayerPointsThisSeason = in.readInt();
                m_iPlayerPointsLastMatch = in.readInt();

                // Transfer stuff
                int tid;
                // A transfer slot saved as -1 leaves the field at its value from construction,
                // which is null.
                tid = in.readInt();
                if (tid != -1) m_TransferProposingTeam = GetTeamByProfileIndex(tid);
                tid = in.readInt();
                if (tid != -1) m_SellOutTeam = GetTeamByProfileIndex(tid);
                tid = in.readInt();
                if (tid != -1) m_TransferTeam = GetTeamByProfileIndex(tid);

                m_iProposalTime = in.readInt();

                break;
            }
        }
        // calculate other specific loaded values
        GameType.ms_GameType = GameType.GAME_LEAGUE;
        // Loading always puts the game into league mode, as tested by IsLeague.
        Collections.sort(m_cRidersSort, m_oComparator);
    }

    public void writeExternal(ObjectOutput out)
            throws IOException
    {
        // Writes ms_lVersion first, then takes the matching case; with ms_lVersion at 1, the
        // version 1 layout is produced. Each case must stay field for field in step with the same
        // case in readExternal.
        out.writeInt(ms_lVersion);

        switch (ms_lVersion)
        {
            case 0:

                out.writeInt(SpeedwayGame.m_nDifficulty);

                out.writeInt(m_iCupStage);
                out.writeInt(m_iSeasonCount);

                out.writeInt(SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_iRankIndex);
                out.writeInt(SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile.m_iIndex);

                out.writeUTF(SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename);
                out.writeUTF(SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname);

                //Write League Teams
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    out.writeInt(m_Teams[i].size());

                    for (int j = 0; j < m_Teams[i].size(); j++)
                        out.writeObject(m_Teams[i].get(j));
                }

                //Write League Events
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    out.writeInt(m_EventList[i].size());

                    for (int j = 0; j < m_EventList[i].size(); j++)
                    {
                        out.writeObject(m_EventList[i].get(j));
                    }
                }

                out.writeInt(m_iCurrentEvent);

                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    // Winners list
                    out.writeInt(m_BiMatchWinners[i].size());

                    for (int k = 0; k < m_BiMatchWinners[i].size(); k++)
                    {
                        out.writeInt(((Team)m_BiMatchWinners[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Loosers list
                    out.writeInt(m_BiMatchLoosers[i].size());

                    for (int k = 0; k < m_BiMatchLoosers[i].size(); k++)
                    {
                        out.writeInt(((Team)m_BiMatchLoosers[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Semi Winners list
                    out.writeInt(m_SemiFinalWinners[i].size());

                    for (int k = 0; k < m_SemiFinalWinners[i].size(); k++)
                    {
                        out.writeInt(((Team)m_SemiFinalWinners[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Semi Loosers list
                    out.writeInt(m_SemiFinalLoosers[i].size());

                    for (int k = 0; k < m_SemiFinalLoosers[i].size(); k++)
                    {
                        out.writeInt(((Team)m_SemiFinalLoosers[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Final team tables
                    out.writeInt(m_FinalTableLists[i].size());

                    for (int k = 0; k < m_FinalTableLists[i].size(); k++)
                    {
                        out.writeInt(((Team)m_FinalTableLists[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Last Pair Winner & Looser
                    if (m_LastWinner[i] != null)
                        out.writeInt(m_LastWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_LastLooser[i] != null)
                        out.writeInt(m_LastLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    //SubFinal
                    if (m_SubFinalWinner[i] != null)
                        out.writeInt(m_SubFinalWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_SubFinalLooser[i] != null)
                        out.writeInt(m_SubFinalLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    //Barrage
                    if (m_BarrageWinner[i] != null)
                        out.writeInt(m_BarrageWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_BarrageLooser[i] != null)
                        out.writeInt(m_BarrageLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    //Final
                    if (m_FinalWinner[i] != null)
                        out.writeInt(m_FinalWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_FinalLooser[i] != null)
                        out.writeInt(m_FinalLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);
                }

                for (int i = 0; i < CUP_NUM; i++)
                    out.writeBoolean(m_bCupsWon[i]);

                out.writeBoolean(m_BetCard != null);
                if (m_BetCard != null) out.writeObject(m_BetCard);

                break;
            case 1:

                out.writeInt(SpeedwayGame.m_nDifficulty);

                out.writeInt(m_iCupStage);
                out.writeInt(m_iSeasonCount);

                // The player's rider profile is saved by its m_iRankIndex and its team by profile
                // index. Teams are written whole, and everything after them refers to teams by
                // m_Profile.m_iIndex.
                out.writeInt(SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_iRankIndex);
                out.writeInt(SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile.m_iIndex);

                out.writeUTF(SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename);
                out.writeUTF(SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname);

                //Write League Teams
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    out.writeInt(m_Teams[i].size());

                    for (int j = 0; j < m_Teams[i].size(); j++)
                        out.writeObject(m_Teams[i].get(j));
                }

                //Write League Events
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    out.writeInt(m_EventList[i].size());

                    for (int j = 0; j < m_EventList[i].size(); j++)
                    {
                        out.writeObject(m_EventList[i].get(j));
                    }
                }

                out.writeInt(m_iCurrentEvent);

                // Cup lists are written as a count followed by profile indices, and single slots
                // as one index or -1. readExternal resolves each index with GetTeamByProfileIndex.
                for (int i = 0; i < LEAGUE_NUM; i++)
                {
                    // Winners list
                    out.writeInt(m_BiMatchWinners[i].size());

                    for (int k = 0; k < m_BiMatchWinners[i].size(); k++)
                    {
                        out.writeInt(((Team)m_BiMatchWinners[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Loosers list
                    out.writeInt(m_BiMatchLoosers[i].size());

                    for (int k = 0; k < m_BiMatchLoosers[i].size(); k++)
                    {
                        out.writeInt(((Team)m_BiMatchLoosers[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Semi Winners list
                    out.writeInt(m_SemiFinalWinners[i].size());

                    for (int k = 0; k < m_SemiFinalWinners[i].size(); k++)
                    {
                        out.writeInt(((Team)m_SemiFinalWinners[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Semi Loosers list
                    out.writeInt(m_SemiFinalLoosers[i].size());

                    for (int k = 0; k < m_SemiFinalLoosers[i].size(); k++)
                    {
                        out.writeInt(((Team)m_SemiFinalLoosers[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Final team tables
                    out.writeInt(m_FinalTableLists[i].size());

                    for (int k = 0; k < m_FinalTableLists[i].size(); k++)
                    {
                        out.writeInt(((Team)m_FinalTableLists[i].get(k)).m_Profile.m_iIndex);
                    }

                    // Last Pair Winner & Looser
                    if (m_LastWinner[i] != null)
                        out.writeInt(m_LastWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_LastLooser[i] != null)
                        out.writeInt(m_LastLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    //SubFinal
                    if (m_SubFinalWinner[i] != null)
                        out.writeInt(m_SubFinalWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_SubFinalLooser[i] != null)
                        out.writeInt(m_SubFinalLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    //Barrage
                    if (m_BarrageWinner[i] != null)
                        out.writeInt(m_BarrageWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_BarrageLooser[i] != null)
                        out.writeInt(m_BarrageLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    //Final
                    if (m_FinalWinner[i] != null)
                        out.writeInt(m_FinalWinner[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);

                    if (m_FinalLooser[i] != null)
                        out.writeInt(m_FinalLooser[i].m_Profile.m_iIndex);
                    else out.writeInt(-1);
                }

                for (int i = 0; i < CUP_NUM; i++)
                    out.writeBoolean(m_bCupsWon[i]);

                // A boolean announces whether a bet card object follows.
                out.writeBoolean(m_BetCard != null);
                if (m_BetCard != null) out.writeObject(m_BetCard);

                // stats
                out.writeInt(m_iPlayerMatchesThisSeason);
                out.writeInt(m_iPlayerPointsThisSeason);
                out.writeInt(m_iPlayerPointsLastMatch);

                // Transfer stuff
                if (m_TransferProposingTeam != null)
                    out.writeInt(m_TransferProposingTeam.m_Profile.m_iIndex);
                else out.writeInt(-1);
                if (m_SellOutTeam != null)
                    out.writeInt(m_SellOutTeam.m_Profile.m_iIndex);
                else out.writeInt(-1);
                if (m_TransferTeam != null)
                    out.writeInt(m_TransferTeam.m_Profile.m_iIndex);
                else out.writeInt(-1);

                // Written last; a version 0 reader stops before the stats, transfer and proposal
                // fields.
                out.writeInt(m_iProposalTime);

                break;
        }
    }

    //-----------------------------------------------------------------------------------

    public String GetInfo()
    {
        // Builds the status text with each label key passed through Text.Get. The table position
        // is shown 1-based, and the season count minus one gives seasons completed, since the
        // first season is 1. It needs a player rider, and the league shown is the start league of
        // the player's team profile.
        String str = "";

        int LeagueID = GetPlayerRider().m_Profile.m_TeamProfile.m_iStartLeague;

        LeagueProfile league = SpeedwayGame.GetLeagueProfile(LeagueID);
        Team team = GetPlayerRider().m_Team; //active player team to play
        TeamProfile team_prof = team.m_Profile;

        str += Text.Get("&Info_Date&:  ") + Timer.GetDate() + "\n\n";

        str += Text.Get("&Info_Difficulty&:  ") + Text.Get("&DifficultLevel_" + SpeedwayGame.m_nDifficulty + "&") + "\n\n";

        str += Text.Get("&League&:  ") + league.m_sName + "\n";
        str += Text.Get("&Team&:  ") + team_prof.m_sName + "\n";
        str += Text.Get("&LeagueGarage_PlayingAs&:  ") + SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename + " " + SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname + "\n\n";

        str += Text.Get("&CurrentTablePos&:  ") + (GetTeamTablePos(team) + 1) + "\n";
        str += Text.Get("&SeasonCount&:  ") + (m_iSeasonCount - 1) + "\n";

        str += Text.Get("&Info_Cash&:  ") + (int)GetPlayerRider().m_fCash + "\n";

        return str;
    }

    //-----------------------------------------------------------------------------------

    //get number of events in league
    public int GetEventNum(int LeagueID)
    {
        return m_EventList[LeagueID].size();
    }

    //Return event object by ID
    public LeagueEvent GetEventByID(int LeagueID, int EventID)
    {
        // Null for any index outside the list, including the -1 that NextSeason leaves in the
        // round index.
        if ((EventID < 0) || (EventID >= m_EventList[LeagueID].size())) return null;
        return (LeagueEvent)m_EventList[LeagueID].get(EventID);
    }

    public int GetCurrentEventID()
    {
        return m_iCurrentEvent;
    }

    /**
     * Counts one league's events that are not yet completed.
     */
    public int GetIncompleteEventNum(int LeagueID)
    {
        int count = 0;
        for (int i = 0; i < GetEventNum(LeagueID); i++)
        {
            LeagueEvent event = (LeagueEvent)m_EventList[LeagueID].get(i);
            if (!event.IsCompleted())
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Null once the shared round index passes this league's list; it expects a non-negative index.
     */
    public LeagueEvent GetCurrentEvent(int LeagueID)
    {
        if (m_iCurrentEvent < m_EventList[LeagueID].size())
            return (LeagueEvent)m_EventList[LeagueID].get(m_iCurrentEvent);
        else return null;
    }

    // For Barrage phase
    public LeagueEvent GetCurrentPlayerBarrageEvent()
    {
        // Barrage events live only in lists 0 and 1. Returns the current one involving the player,
        // trying list 0 first, or null.
        LeagueEvent ev;

        if (m_iCurrentEvent < m_EventList[0].size())
        {
            ev = (LeagueEvent)m_EventList[0].get(m_iCurrentEvent);
            if (ev.IsPlayer()) return ev;
        }

        if (m_iCurrentEvent < m_EventList[1].size())
        {
            ev = (LeagueEvent)m_EventList[1].get(m_iCurrentEvent);
            if (ev.IsPlayer()) return ev;
        }

        return null;
    }

    public int GetNextPlayerEventID()
    {
        // Returns the event index, not the league, of the first event at or after the current
        // index that involves the player's team, scanning leagues 0, 1 and 2 in turn. Gives
        // NO_MORE_EVENTS when there is none or the index is -1. Callers pair it with the player's
        // league or with the barrage lookup.
        if (m_iCurrentEvent == -1) return NO_MORE_EVENTS;

        for (int j = 0; j < LEAGUE_NUM; j++)
            for (int i = m_iCurrentEvent; i < GetEventNum(j); i++)
            {
                LeagueEvent event = (LeagueEvent)m_EventList[j].get(i);
                if ((event.GetHomeTeam() == m_PlayerTeam) ||
                        (event.GetVisitorTeam() == m_PlayerTeam))
                {
                    return i;
                }
            }
        return NO_MORE_EVENTS;
    }

    //find event object according to Teams and type (normal/revenge)
    public LeagueEvent GetEventByTeams(Team Team1, Team Team2, boolean bRevenge)
    {
        // Searches the list of Team1's league, or list 0 when the game type is GAME_SINGLE. Matches
        // the pair in either orientation among events whose revenge flag equals bRevenge, so false
        // finds the first leg and true the return leg.
        int LeagueID = Team1.GetLeagueID();
        if (GameType.ms_GameType == GameType.GAME_SINGLE)
            LeagueID = 0;

        for (int i = 0; i < GetEventNum(LeagueID); i++)
        {
            LeagueEvent event = (LeagueEvent)m_EventList[LeagueID].get(i);
            if (event.IsRevenge() == bRevenge)
            {
                if ((event.GetHomeTeam() == Team1) && (event.GetVisitorTeam() == Team2))
                {
                    return event;
                }
                else if ((event.GetHomeTeam() == Team2) && (event.GetVisitorTeam() == Team1))
                {
                    return event;
                }
            }
        }
        return null;
    }

    public String GetEventInfo(int LeagueID, int EventID)
    {
        LeagueEvent event = GetEventByID(LeagueID, EventID);

        return event.GetInfo();
    }

    /**
     * Label for the player's next match: the opponent's name, an away marker when the player
     * visits, and a revenge mark for a return leg. During the barrage the event can be in list 0
     * or 1, so list 0 is tried first.
     */
    public String GetNextPlayerEventInfo()
    {
        int id = GetNextPlayerEventID();
        int LeagueID = m_PlayerTeam.GetLeagueID();

        String str = "";

        if (id == NO_MORE_EVENTS || m_iCupStage == CUP_STAGE_END) return Text.Get("&NoMorePlayerEvents&");

        LeagueEvent event = null;
        if (m_iCupStage != CUP_STAGE_BARRAGE)
            event = (LeagueEvent)m_EventList[LeagueID].get(id);
        else
        {
            // test both
            if (m_EventList[0].size() > id)
            {
                event = (LeagueEvent)m_EventList[0].get(id);
                if (event.IsPlayer() == false) event = null;
            }
            if (event == null)
                event = (LeagueEvent)m_EventList[1].get(id);
        }

        if (event.GetHomeTeam() == m_PlayerTeam)
            str = event.GetVisitorTeam().GetName();
        else str = event.GetHomeTeam().GetName() + " (&Away&)";

        if (event.IsRevenge())
            str += " " + Text.Get("&RevengeMark&");

        return str;
    }

    /**
     * EventID must be a valid index for that league's list.
     */
    public boolean IsPlayerEvent(int LeagueID, int EventID)
    {
        LeagueEvent event = (LeagueEvent)m_EventList[LeagueID].get(EventID);

        Team team1 = event.GetHomeTeam();
        if (team1 == m_PlayerTeam) return true;

        Team team2 = event.GetVisitorTeam();
        if (team2 == m_PlayerTeam) return true;

        return false;
    }

    /**
     * True when the current round index is the player's next event index. It is false once the
     * player has no events left, as long as the index stays below NO_MORE_EVENTS.
     */
    public boolean IsPlayerEventNext()
    {
        if (m_iCurrentEvent == GetNextPlayerEventID()) return true;
        return false;
    }

    //-----------------------------------------------------------------------------------

    // get number of teams in league
    int GetTeamNum(int LeagueID)
    {
        return m_Teams[LeagueID].size();
    }

    /**
     * Returns the team's index within its own league list, not a global id, or -1 if it is in no
     * list. The same index value occurs in every league.
     */
    int GetTeamID(Team team)
    {
        for (int i = 0; i < LEAGUE_NUM; i++)
            for (int j = 0; j < m_Teams[i].size(); j++)
            {
                if (team == GetTeam(i, j)) return j;
            }
        return -1;
    }

    Team GetTeam(int LeagueID, int TeamID)
    {
        return (Team)m_Teams[LeagueID].get(TeamID);
    }

    /**
     * Linear search over all leagues for the team with a matching profile index; used to resolve
     * saved references. Null when none matches.
     */
    Team GetTeamByProfileIndex(int iIndex)
    {
        Team t;
        for (int i = 0; i < LEAGUE_NUM; i++)
            for (int j = 0; j < GetTeamNum(i); j++)
            {
                t = GetTeam(i, j);
                if ((t != null) && (t.m_Profile.m_iIndex == iIndex)) return t;
            }
        return null;
    }

    /**
     * Looks up the position stored by StoreTeamTablePositions (0-based), not the live table order.
     * Null when no team has that position.
     */
    Team GetTeamByMainTablePos(int LeagueId, int iPos)
    {
        Team t;
        for (int j = 0; j < GetTeamNum(LeagueId); j++)
        {
            t = GetTeam(LeagueId, j);
            if ((t != null) && (t.GetMainPhaseTablePos() == iPos)) return t;
        }

        return null;
    }

    /**
     * Index into the current standings, which may hold null after MakeTablesFinal.
     */
    Team GetTeamFromTable(int LeagueID, int pos)
    {
        return (Team)m_TableLists[LeagueID].get(pos);
    }

    Team GetTeamFromFinalTable(int LeagueID, int pos)
    {
        return (Team)m_FinalTableLists[LeagueID].get(pos);
    }

    /**
     * ArrayList.get throws for an index past the end. The order is the one set by the last sort in
     * SetupCupStage.
     */
    Team GetTeamBiMatchWinner(int LeagueID, int pos)
    {
        return (Team)m_BiMatchWinners[LeagueID].get(pos);
    }

    Team GetTeamBiMatchLooser(int LeagueID, int pos)
    {
        return (Team)m_BiMatchLoosers[LeagueID].get(pos);
    }

    Team GetTeamSemiFinalWinner(int LeagueID, int pos)
    {
        return (Team)m_SemiFinalWinners[LeagueID].get(pos);
    }

    Team GetTeamSemiFinalLooser(int LeagueID, int pos)
    {
        return (Team)m_SemiFinalLoosers[LeagueID].get(pos);
    }

    /**
     * The single-result getters return null while that pairing is undecided or was not played.
     */
    Team GetTeamLastWinner(int LeagueID)
    {
        return m_LastWinner[LeagueID];
    }

    Team GetTeamLastLooser(int LeagueID)
    {
        return m_LastLooser[LeagueID];
    }

    Team GetTeamSubFinalWinner(int LeagueID)
    {
        return m_SubFinalWinner[LeagueID];
    }

    Team GetTeamSubFinalLooser(int LeagueID)
    {
        return m_SubFinalLooser[LeagueID];
    }

    Team GetTeamFinalWinner(int LeagueID)
    {
        return m_FinalWinner[LeagueID];
    }

    Team GetTeamFinalLooser(int LeagueID)
    {
        return m_FinalLooser[LeagueID];
    }

    Team GetTeamBarrageWinner(int LeagueID)
    {
        return m_BarrageWinner[LeagueID];
    }

    Team GetTeamBarrageLooser(int LeagueID)
    {
        return m_BarrageLooser[LeagueID];
    }

    /**
     * Sums Tested's run points over the completed legs against Opponent, first leg plus return
     * leg; unfinished legs add nothing. If either leg is missing from the current event list, the
     * result is 0. Example: 50 at home and 42 away give 92.
     */
    int GetRunPointsBetween(Team Tested, Team Opponent)
    {
        int count = 0;
        LeagueEvent event = GetEventByTeams(Tested, Opponent, false);
        if (event == null) return 0;

        if (event.IsCompleted())
        {
            if (event.GetHomeTeam() == Tested) count += event.GetHomePoints();
            else count += event.GetVisitorPoints();
        }

        event = GetEventByTeams(Tested, Opponent, true);
        if (event == null) return 0;

        if (event.IsCompleted())
        {
            if (event.GetHomeTeam() == Tested) count += event.GetHomePoints();
            else count += event.GetVisitorPoints();
        }

        return count;
    }

    //-----------------------------------------------------------------------------------

    int GetTeamTablePos(Team team)
    {
        // 0-based index in the standings of the team's league, or -1 when absent; GetInfo adds one
        // for display.
        int LeagueID = team.GetLeagueID();
        for (int i = 0; i < m_TableLists[LeagueID].size(); i++)
        {
            Team t = (Team)m_TableLists[LeagueID].get(i);
            if (t == team) return i;
        }
        return -1;
    }

    boolean WasCupWonByPlayer(int CupId)
    {
        if ((CupId < 0) || (CupId >= CUP_NUM)) return false;

        return m_bCupsWon[CupId];
    }

    void PlayerWinsCup(int CupId)
    {
        Game.LogR(new StringBuffer().append("PLAYER WINS CUP: ").append(CupId).append("\n").toString());

        if ((CupId < 0) || (CupId >= CUP_NUM)) return;
        m_bCupsWon[CupId] = true;
    }


    void OnEventFinished(LeagueEvent ev)
    {
        // Passes finished events to the bet card when one exists.
        if (m_BetCard != null)
            m_BetCard.OnEventFinished(ev);
    }

    //////////////////////
    // TRANSFERRING     //
    //////////////////////

    // Stats
    // currently in current season
    int m_iPlayerMatchesThisSeason = 0;
    /**
     * The player's season stats: matches played, points summed and the last match's points. They
     * are reset at each season start.
     */
    int m_iPlayerPointsThisSeason = 0;
    int m_iPlayerPointsLastMatch = 0;

    // We can have only one active proposal or only positive proposal
    Team m_TransferProposingTeam = null;
    /**
     * At most one positive offer and one sell-out offer are pending. LockPlayerTransfer turns the
     * pending offer into m_TransferTeam, and DeclinePlayerTransfer drops it.
     */
    Team m_SellOutTeam = null;

    // For determining proposals
    int m_iProposalTime = 999;    // number of matches before proposal happens

    public void OnPlayerTournamentResult(int PlayerResult)
    {
        // stats
        m_iPlayerMatchesThisSeason++;
        // Stats update on every call, even after a transfer is locked or during the barrage,
        // because those checks return only before the proposal logic.
        m_iPlayerPointsThisSeason += PlayerResult;
        m_iPlayerPointsLastMatch = PlayerResult;

        // Transfer has already been locked
        if (m_TransferTeam != null) return;
        if (m_iCupStage >= CUP_STAGE_BARRAGE) return;   // Everything is set in stone

        Game.LogR(new StringBuffer().append("OnPlayerTournamentResult(").append(PlayerResult).append(")\n").toString());

        // analyze the current trend and react accordingly
        float fPlayerTeamRank = GetPlayerRider().m_Team.m_Profile.GetRank();
        float fPlayerRatio = GetPlayerPointRatio();
        Game.LogR(new StringBuffer().append("\t\tPlayer ratio: ").append(fPlayerRatio).append(")\n").toString());
        Game.LogR(new StringBuffer().append("m_iPlayerMatchesThisSeason: ").append(m_iPlayerMatchesThisSeason).append(" ,m_iProposalTime").append(m_iProposalTime).append(")\n").toString());

        // Offers are considered only when the match count equals the scheduled check exactly. The
        // ratio is average points per match; for example, 30 points in 3 matches gives 10. At or
        // above the high threshold a team in the high rank band above the player's team is sought;
        // at or above the low threshold, one in the low band; at or below the sell-out threshold,
        // one in the sell-out band.
        if (m_iPlayerMatchesThisSeason == m_iProposalTime)
        {
            if (fPlayerRatio >= SpeedwaySettings.m_fHighProposalRatio)
            {
                // teams much above yours
                m_TransferProposingTeam =
                        FindTeamOfRanking(
                                fPlayerTeamRank + SpeedwaySettings.m_fHighProposalMinRank,
                                fPlayerTeamRank + SpeedwaySettings.m_fHighProposalMaxRank,
                                GetPlayerRider().m_Team, -1);
                Game.LogR(new StringBuffer().append("$$!$$ - TRANSFER PROPOSAL (HIGH): ").append(m_TransferProposingTeam != null ? m_TransferProposingTeam.GetName() : "NULL").append("\n").toString());
            }
            else if (fPlayerRatio >= SpeedwaySettings.m_fLowProposalRatio)
            {
                // teams a bit above yours
                m_TransferProposingTeam =
                        FindTeamOfRanking(
                                fPlayerTeamRank + SpeedwaySettings.m_fLowProposalMinRank,
                                fPlayerTeamRank + SpeedwaySettings.m_fLowProposalMaxRank,
                                GetPlayerRider().m_Team, -1);
                Game.LogR(new StringBuffer().append("$$!$$ - TRANSFER PROPOSAL (LOW): ").append(m_TransferProposingTeam != null ? m_TransferProposingTeam.GetName() : "NULL").append("\n").toString());
            }
            else if (fPlayerRatio <= SpeedwaySettings.m_fSellOutRatio)
            {
                // sell out only if the player's team is not in the lowest league
                if ((fPlayerTeamRank >= 1.5f) && (m_PlayerTeam.m_Profile.m_iStartLeague != SECOND_LEAGUE))
                {
                    // A sell-out requires a team rank of at least 1.5 and a team not starting in
                    // league 2. Candidates must start in the player's league or a higher-numbered
                    // one.
                    m_SellOutTeam =
                            FindTeamOfRanking(
                                    fPlayerTeamRank + SpeedwaySettings.m_fSellOutMinRank,
                                    fPlayerTeamRank + SpeedwaySettings.m_fSellOutMaxRank,
                                    GetPlayerRider().m_Team, GetPlayerRider().m_Team.m_Profile.m_iStartLeague);
                    Game.LogR(new StringBuffer().append("$$!$$ - SELL OUT: ").append(m_SellOutTeam != null ? m_SellOutTeam.GetName() : "NULL").append("\n").toString());
                }
                else    // NO PLACE TO GO
                {
                    Game.LogR("$$!$$ - SELL OUT: NO PLACE TO GO. THE WORST RIDER EVER\n");
                }
            }

            // schedule next check
            m_iProposalTime += SpeedwaySettings.m_iProposalCheck;
            // Whatever the outcome, the next check is scheduled m_iProposalCheck matches later,
            // with the same random spread.
            if (SpeedwaySettings.m_iProposalCheckRandom > 0)
                m_iProposalTime += Game.RandomInt(-SpeedwaySettings.m_iProposalCheckRandom, SpeedwaySettings.m_iProposalCheckRandom);

        }

    }

    /**
     * Collects every team other than Except whose rank lies within [fMinRank, fMaxRank] inclusive
     * and whose start league index is at least iMaxLeague; -1 admits all leagues. Returns one
     * candidate picked at random, or null when none qualifies.
     */
    Team FindTeamOfRanking(float fMinRank, float fMaxRank, Team Except, int iMaxLeague)
    {
        Game.LogR(new StringBuffer().append("FindTeamOfRanking() fMinRank: ").append(fMinRank).append(",fMaxRank: ").append(fMaxRank).append(",iMaxLeague: ").append(iMaxLeague).append("\n").toString());

        // find team with requested ranking
        Team t;
        ArrayList l = new ArrayList();

        // if found, add to list
        for (int i = 0; i < LEAGUE_NUM; i++)
            for (int j = 0; j < m_Teams[i].size(); j++)
            {
                t = GetTeam(i, j);
                if ((Except != t) &&
                        ((t.GetRank() >= fMinRank) &&
                                (t.GetRank() <= fMaxRank)) &&
                        (t.m_Profile.m_iStartLeague >= iMaxLeague))
                    l.add(t);
            }

        // if nothing found, return null
        if (l.size() == 0) return null;

        // pick a random candidate
        int N = Game.RandomInt(l.size());
        return (Team)l.get(N);
    }


    /**
     * A positive offer wins over a sell-out. With neither pending, any locked transfer is cleared,
     * and the pending offers are emptied in every case.
     */
    public void LockPlayerTransfer()
    {
        if (m_TransferProposingTeam != null)
            m_TransferTeam = m_TransferProposingTeam;
        else if (m_SellOutTeam != null)
            m_TransferTeam = m_SellOutTeam;
        else
            m_TransferTeam = null;

        m_TransferProposingTeam = null;
        m_SellOutTeam = null;
    }

    public void DeclinePlayerTransfer()
    {
        m_TransferProposingTeam = null;
        m_SellOutTeam = null;
    }

    /**
     * With zero matches it returns 0 instead of dividing by zero.
     */
    public float GetPlayerPointRatio()
    {
        if (m_iPlayerMatchesThisSeason == 0) return 0.f;
        return (float)m_iPlayerPointsThisSeason / m_iPlayerMatchesThisSeason;
    }

    int GetPlayerLastMatchResult()
    {
        return m_iPlayerPointsLastMatch;
    }

    /**
     * Non-null after LockPlayerTransfer. While set, it stops further offers, and EndSeason applies
     * it before NextSeason clears it.
     */
    Team m_TransferTeam = null; // team the player moves to at season end


    /**
     * Set by EndSeason when a transfer is applied.
     */
    static boolean ms_bPlayerJustTransfered = false;

}
