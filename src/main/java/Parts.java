/**
 * A rider's machine parts: their quality and the motor's condition (1 is new). Saved with the
 * player's rider.
 */
import java.io.Serializable;

public class Parts implements Serializable
{
	static final long serialVersionUID = 0L;

	float	m_fQuality			= 0.0f;
	float	m_fMotorCondition	= 1.0f;
}
