/*
 * Rejects any password whose statistics count any whitespace; a count of zero passes, and the
 * failure carries no details.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

public final class WhitespaceRule
  implements Rule
{
  @Override
  public FilterResult validate(CharacterStatistics statistics)
  {
    if (statistics.getWhitespaceCount() <= 0) {
      return new FilterResult(true);
    }
    return new FilterResult(false, new MessageKey("ILLEGAL_WHITESPACE"));
  }
}
