/*
 * STAND-IN for the engine's button (the game's engine is not part of this project): typing its id
 * presses it.
 */
public class UIButton extends UIStatic
{
}
