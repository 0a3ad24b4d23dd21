/*
 * Passes when the statistics report at least the required number of lowercase letters. On failure
 * the message details list the minimum, the type name, the count found and the letters a to z as a
 * hint.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LowercaseCharacterRule
  implements Rule
{
  private final int minimumRequired;
  
  public LowercaseCharacterRule(int minimumRequired)
  {
    this.minimumRequired = minimumRequired;
  }
  
  private String getValidCharacters()
  {
    return "abcdefghijklmnopqrstuvwxyz";
  }
  
  private Map<String, ?> buildDetails(CharacterStatistics statistics)
  {
    Map<String, Object> errorParameters = new LinkedHashMap();
    // These keys are camel case, unlike the spaced keys of the digit and uppercase rules, so
    // templates must match each rule's spelling.
    errorParameters.put("minimumRequired", Integer.valueOf(this.minimumRequired));
    errorParameters.put("characterType", "lowercase");
    errorParameters.put("validCharacterCount", Integer.valueOf(statistics.getLowerCaseCount()));
    errorParameters.put("validCharacters", getValidCharacters());
    return errorParameters;
  }
  
  @Override
  public FilterResult validate(CharacterStatistics statistics)
  {
    // The check is inclusive, so a minimum of 1 fails only when the count is 0.
    if (statistics.getLowerCaseCount() >= this.minimumRequired) {
      return new FilterResult(true);
    }
    return new FilterResult(false, new MessageKey("INSUFFICIENT_CHARACTERS", buildDetails(statistics)));
  }
}
