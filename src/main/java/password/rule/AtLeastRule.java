/*
 * Combines several child rules and passes a password once enough of them pass. Successes are
 * counted in the order the rules were added, and evaluation stops as soon as the threshold is met.
 * On failure it reports the count reached, the threshold and the number of rules.
 */
package password.rule;

import app.message.format.CharacterStatistics;
import app.message.format.FilterResult;
import app.message.format.MessageKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AtLeastRule
  implements Rule
{
  private final List<Rule> rules = new ArrayList();
  /**
   * Defaults to 1, so with the no-argument constructor any single passing child rule is enough.
   */
  private int minimumRequired = 1;
  
  public AtLeastRule() {}
  
  public AtLeastRule(int minimumRequired)
  {
    this.minimumRequired = minimumRequired;
  }
  
  private Map<String, ?> buildDetails(int successCount)
  {
    Map<String, Object> errorParameters = new LinkedHashMap();
    errorParameters.put("successCount", Integer.valueOf(successCount));
    errorParameters.put("minRequired", Integer.valueOf(this.minimumRequired));
    errorParameters.put("ruleCount", Integer.valueOf(this.rules.size()));
    return errorParameters;
  }
  
  @Override
  public FilterResult validate(CharacterStatistics statistics)
  {
    int successCount = 0;
    Iterator iterator = this.rules.iterator();
    while (iterator.hasNext())
    {
      Rule rule = (Rule)iterator.next();
      if (rule.validate(statistics).isAccepted()) {
        successCount++;
      }
      // Checked after each rule. With a minimum of 2 and rules A pass, B pass, C fail, rule C is
      // never run. With an empty list the loop never runs, so the result is a failure whatever the
      // minimum.
      if (successCount >= this.minimumRequired) {
        return new FilterResult(true);
      }
    }
    return new FilterResult(false, new MessageKey("INSUFFICIENT_CHARACTERISTICS", buildDetails(successCount)));
  }
  
  public void setMinimumRequired(int minimumRequired)
  {
    this.minimumRequired = minimumRequired;
  }
  
  public void addRule(Rule r)
  {
    this.rules.add(r);
  }
}
