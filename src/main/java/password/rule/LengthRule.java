/*
 * Checks the password length against an inclusive minimum and maximum, tells which side failed,
 * and attaches both bounds to the message.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LengthRule
  implements Rule
{
  private final int minimumLength;
  private final int maximumLength;
  
  public LengthRule(int minimumLength, int maximumLength)
  {
    this.minimumLength = minimumLength;
    this.maximumLength = maximumLength;
  }
  
  private Map<String, ?> buildDetails()
  {
    Map<String, Object> errorParameters = new LinkedHashMap();
    errorParameters.put("minimum Length", Integer.valueOf(this.minimumLength));
    errorParameters.put("maximum Length", Integer.valueOf(this.maximumLength));
    return errorParameters;
  }
  
  @Override
  public FilterResult validate(CharacterStatistics statistics)
  {
    int length = statistics.getLength();
    // Both ends are inclusive: with bounds 8 and 16, lengths 8 and 16 pass.
    if ((length >= this.minimumLength) && (length <= this.maximumLength)) {
      return new FilterResult(true);
    }
    // Length 7 gives TOO_SHORT and length 17 falls through to TOO_LONG. If the minimum exceeds the
    // maximum, every length fails.
    if (length < this.minimumLength) {
      return new FilterResult(false, new MessageKey("TOO_SHORT", buildDetails()));
    }
    return new FilterResult(false, new MessageKey("TOO_LONG", buildDetails()));
  }
}
