/**
 * The parts catalogue.
 */
public class Items
{
	/**
	 * New parts whose quality matches a team skill (0.2..1.0).
	 */
	static Parts GetDefaultPartsBySkill(float fSkill)
	{
		Parts p = new Parts();
		p.m_fQuality = fSkill;
		p.m_fMotorCondition = 1.0f;
		return p;
	}
}
