/*
 * Passes when the statistics report at least the required number of uppercase letters. On failure
 * the details list the minimum, the type name, the count found and the letters A to Z.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UppercaseCharacterRule
  implements Rule
{
  private final int minimumRequired;
  
  public UppercaseCharacterRule(int minimumRequired)
  {
    this.minimumRequired = minimumRequired;
  }
  
  private Map<String, ?> buildDetails(CharacterStatistics statistics)
  {
    Map<String, Object> errorParameters = new LinkedHashMap();
    // These keys use spaces like the digit rule, not the camel case of the lowercase rule.
    errorParameters.put("minimum Required", Integer.valueOf(this.minimumRequired));
    errorParameters.put("character Type", "uppercase");
    errorParameters.put("valid Character Count", Integer.valueOf(statistics.getUpperCaseCount()));
    errorParameters.put("valid Characters", getValidCharacters());
    return errorParameters;
  }
  
  @Override
  public FilterResult validate(CharacterStatistics statistics)
  {
    // The check is inclusive: minimum 2 with two capitals passes, with one fails.
    if (statistics.getUpperCaseCount() >= this.minimumRequired) {
      return new FilterResult(true);
    }
    return new FilterResult(false, new MessageKey("INSUFFICIENT_CHARACTERS", buildDetails(statistics)));
  }
  
  public String getValidCharacters()
  {
    return "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  }
}
