/*
 * Runs one password through an ordered list of rules, handing each the same CharacterStatistics,
 * and stops at the first rule that rejects. formatResult turns a result's first message key into
 * text through a MessageFormatter built from default or supplied properties.
 */
package app.message.format;

import password.rule.Rule;

import java.util.List;
import java.util.Properties;

public final class FilterChain {

    private final List<Rule> filters;

    private final MessageFormatter formatter;

    public FilterChain(List<Rule> filters) {
        this.filters = filters;
        this.formatter = new MessageFormatter();
    }

    public FilterChain(Properties properties, List<Rule> filters) {
        this.filters = filters;
        this.formatter = new MessageFormatter(properties);
    }

    // returns the first rejecting result, or an accepted one if every rule passes
    public FilterResult filter(String password) {
        FilterResult result;

        // Statistics are computed once here and shared by every rule in the loop.
        CharacterStatistics stats = new CharacterStatistics(password);

        for (Rule filter : filters) {
            result = filter.validate(stats);
            if (!result.isAccepted()) {
                return result;
            }
        }
        // An empty rule list reaches this line directly and accepts any password.
        return new FilterResult(true);
    }

    public String formatResult(FilterResult filterResult) {
        return formatter.formatMessage(filterResult.getMessage());
    }
}
