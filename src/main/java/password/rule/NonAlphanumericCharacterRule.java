/*
 * Passes when the statistics report at least the required number of symbol characters. On failure
 * the message details list the minimum, the type name, the count found and a hint string of
 * symbols.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NonAlphanumericCharacterRule
  implements Rule
{
  private final int minimumRequired;
  
  public NonAlphanumericCharacterRule(int minimumRequired)
  {
    this.minimumRequired = minimumRequired;
  }
  
  private String getValidCharacters()
  {
    // Only shown to the user; which characters count is decided by getSymbolCount in the
    // statistics, not by this string.
    return "`~!@#$%^&*()-_=+[{]}\\|;:'\"<,>./?";
  }
  
  private Map<String, ?> buildDetails(CharacterStatistics statistics)
  {
    Map<String, Object> errorParameters = new LinkedHashMap();
    errorParameters.put("minimumRequired", Integer.valueOf(this.minimumRequired));
    errorParameters.put("characterType", "non-alphanumeric");
    errorParameters.put("validCharacterCount", Integer.valueOf(statistics.getSymbolCount()));
    errorParameters.put("validCharacters", getValidCharacters());
    return errorParameters;
  }
  
  @Override
  public FilterResult validate(CharacterStatistics statistics)
  {
    // The check is inclusive, and a minimum of 0 or less always passes.
    if (statistics.getSymbolCount() >= this.minimumRequired) {
      return new FilterResult(true);
    }
    return new FilterResult(false, new MessageKey("INSUFFICIENT_CHARACTERS", buildDetails(statistics)));
  }
}
