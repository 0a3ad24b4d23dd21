/*
 * Passes a password when the digit count from the precomputed statistics reaches a fixed minimum,
 * and otherwise fails with a details map for the message.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DigitCharacterRule
  implements Rule
{
  private final int minimumRequired;
  
  public DigitCharacterRule(int minimumRequired)
  {
    this.minimumRequired = minimumRequired;
  }
  
  private Map<String, ?> buildDetails(CharacterStatistics statistics)
  {
    Map<String, Object> errorParameters = new LinkedHashMap();
    // These keys contain spaces, unlike the camel-case keys of the lowercase and symbol rules, so
    // a message template must use this spelling.
    errorParameters.put("minimum Required", Integer.valueOf(this.minimumRequired));
    errorParameters.put("character Type", "digit");
    errorParameters.put("valid Character Count", Integer.valueOf(statistics.getDigitCount()));
    errorParameters.put("valid Characters", getValidCharacters());
    
    return errorParameters;
  }
  
  @Override
  public FilterResult validate(CharacterStatistics statistics)
  {
    // The check is inclusive: with a minimum of 2, two digits pass and one fails, and a minimum of
    // 0 or less always passes.
    if (statistics.getDigitCount() >= this.minimumRequired) {
      return new FilterResult(true);
    }
    return new FilterResult(false, new MessageKey("INSUFFICIENT_CHARACTERS", buildDetails(statistics)));
  }
  
  public String getValidCharacters()
  {
    return "0123456789";
  }
}
