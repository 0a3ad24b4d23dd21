/*
 * Builds a password strength rule list and checks sample passwords against it. accepts() runs
 * every rule over one CharacterStatistics of the password and stops at the first refusal. The
 * cases cover the 8 to 32 length window, white space, a tab and the number of character classes.
 */
package password.rule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.message.format.CharacterStatistics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The strength rules that every password screen applies, put together as PasswordPolicy does:
 * a length window, no white space or control characters, and a minimum number of character classes.
 */
public class PasswordRulesTest {
    private static List<Rule> strengthRules(int min, int max, int classes) {
        List<Rule> rules = new ArrayList<>();
        rules.add(new LengthRule(min, max));
        rules.add(new WhitespaceRule());
        rules.add(new IllegalCharacterRule(new char[] {'\t', '\r', '\n'}));
        AtLeastRule atLeast = new AtLeastRule();
        atLeast.addRule(new DigitCharacterRule(1));
        atLeast.addRule(new NonAlphanumericCharacterRule(1));
        atLeast.addRule(new UppercaseCharacterRule(1));
        atLeast.addRule(new LowercaseCharacterRule(1));
        // At least this many of the four class rules must pass, each needing one character. For
        // example, "abcdefgh12" has only lowercase letters and digits, 2 of the required 3, so it
        // is refused.
        atLeast.setMinimumRequired(classes);
        rules.add(atLeast);
        return rules;
    }

    private static boolean accepts(List<Rule> rules, String password) {
        CharacterStatistics stats = new CharacterStatistics(password);
        for (Rule rule : rules) {
            if (!rule.validate(stats).isAccepted()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void strongPolicyNeedsLengthAndThreeClasses() {
        List<Rule> strong = strengthRules(8, 32, 3);
        assertTrue(accepts(strong, "Abcdef12"));
        assertTrue(accepts(strong, "abc!def1"));
        assertFalse("too short", accepts(strong, "Ab1!"));
        // Four copies of "Abcdef12" plus "X" make 33 characters, one over the maximum of 32.
        assertFalse("too long", accepts(strong, "Abcdef12Abcdef12Abcdef12Abcdef12X"));
        assertFalse("two classes only", accepts(strong, "abcdefgh12"));
        assertFalse("white space", accepts(strong, "Abc def12"));
        assertFalse("control character", accepts(strong, "Abcdef12\t"));
    }
}
