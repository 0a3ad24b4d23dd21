/*
 * Single contract every password check implements: statistics in, accept-or-reject result out.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;

public abstract interface Rule
{
  public abstract FilterResult validate(CharacterStatistics statistics);
}
