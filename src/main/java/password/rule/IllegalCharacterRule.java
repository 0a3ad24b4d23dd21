/*
 * Rejects a password that contains any character from a set given at construction. It scans the
 * raw characters and names the first offender in the message details.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class IllegalCharacterRule
  implements Rule
{
  /**
   * A set makes each lookup a hash check and absorbs duplicates in the constructor array.
   */
  private final Set<Character> illegalChars = new HashSet();
  
  public IllegalCharacterRule(char[] illegalChars)
  {
    int length = illegalChars.length;
    for (int i = 0; i < length; i++)
    {
      char illegalCharacter = illegalChars[i];
      this.illegalChars.add(Character.valueOf(illegalCharacter));
    }
  }
  
  private Map<String, ?> buildDetails(char illegalChar)
  {
    Map<String, Object> errorParameters = new LinkedHashMap();
    errorParameters.put("illegal Character", Character.valueOf(illegalChar));
    return errorParameters;
  }
  
  @Override
  public FilterResult validate(CharacterStatistics characterStatistics)
  {
    char[] chars = characterStatistics.getChars();
    int length = chars.length;
    // Scans in input order and returns at the first match. For input "a b#" with illegal set {' ',
    // '#'}, the details name only the space.
    for (int i = 0; i < length; i++)
    {
      char character = chars[i];
      if (this.illegalChars.contains(Character.valueOf(character))) {
        return new FilterResult(false, new MessageKey("ILLEGAL_CHAR", buildDetails(character)));
      }
    }
    // An empty input or an empty illegal set always reaches this pass.
    return new FilterResult(true);
  }
}
