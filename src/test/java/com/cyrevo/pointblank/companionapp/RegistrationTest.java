/*
 * Robolectric tests for registration, reached after choosing Indonesia: the policy page, the ID
 * duplicate check, and the checks that Register now runs in a fixed order, ending with a new
 * account that can log in. Each check is seen through the message it shows, and one ServerRule
 * serves the class.
 */
package com.cyrevo.pointblank.companionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrevo.pointblank.companionapp.view.initial.InitialActivity;
import com.cyrevo.pointblank.companionapp.view.regist.RegistrationActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();
    private final AppRunner runner = new AppRunner();

    @Before
    public void openRegistration() throws Exception {
        runner.launch();
        runner.tap("Indonesia");
        runner.tap("Register");
        assertTrue(runner.current instanceof RegistrationActivity);
    }

    /**
     * Ticks the agreement box and taps Agree, which leads from the policy page to the form.
     */
    private void openForm() throws Exception {
        runner.tap("I agree to the privacy policy and the terms of service.");
        runner.tap("Agree");
    }

    /**
     * The assertion message lists all visible texts, so a failure shows which message appeared
     * instead; the three-second wait comes after every message.
     */
    private void assertShows(String message) {
        assertTrue(message + " in " + runner.texts(), runner.texts().contains(message));
        runner.waitSeconds(3);
    }

    /**
     * Fills only password, confirmation and e-mail; the ID field is typed on its own.
     */
    private void fill(String password, String confirm, String email) {
        runner.type("editText_registrationFragment_password", password);
        runner.type("editText_registrationFragment_passwordConfirm", confirm);
        runner.type("editText_registrationFragment_email", email);
    }

    /**
     * Types the ID and taps the duplicate-check button.
     */
    private void checkId(String id) throws Exception {
        runner.type("editText_registrationFragment_id", id);
        runner.tap("#button_registrationFragment_identification");
    }

    @Test
    public void policyNeedsTheCheckBoxAndDisagreeCloses() throws Exception {
        // Agree without the box ticked stays on the policy page with a message.
        runner.tap("Agree");
        assertShows("Please agree to the policy first.");
        // Each "more" icon starts an intent for its own document's address.
        runner.tap("#imageView_privacyPolicy_privacyMore");
        assertEquals("https://www.game-portal.example/eula/privacy", runner.started.getDataString());
        runner.tap("#imageView_privacyPolicy_termsOfServiceMore");
        assertEquals("https://www.game-portal.example/eula/terms", runner.started.getDataString());
        // Disagree closes registration and returns to InitialActivity.
        runner.tap("Disagree");
        assertTrue(runner.current instanceof InitialActivity);
    }

    @Test
    public void duplicateIdCheckRejectsBadIdsAndTakenOnes() throws Exception {
        openForm();
        // The checks run in order: empty, forbidden word, format, already taken, available.
        checkId("");
        assertShows("Enter an ID.");
        checkId("myacmegame1");
        assertShows("This ID contains a word that is not allowed.");
        // "a!" is two characters and holds a sign that is neither letter nor digit, so it fails
        // the format rule.
        checkId("a!");
        assertShows("IDs are 4 to 16 letters or digits. Passwords are 8 to 16 characters with at least one letter and one digit.");
        // budi01 is the account the other tests log in with, so it counts as taken.
        checkId("budi01");
        assertShows("This ID is already in use.");
        checkId("freeid42");
        assertShows("ID available");
    }

    @Test
    public void registerNowChecksInOrderThenRegistersAnAccountThatCanLogIn() throws Exception {
        openForm();
        // Each row holds ID, password, confirmation, e-mail and the expected message.
        String[][] cases = {
                {"", "", "", "", "Enter an ID."},
                {"x", "", "", "", "IDs are 4 to 16 letters or digits. Passwords are 8 to 16 characters with at least one letter and one digit."},
                {"newbie8", "", "", "", "Check your ID first."},
        };
        // The ID is checked first: "x" fails the format, and even a valid "newbie8" is refused
        // until the duplicate check has run, before any other field is looked at.
        for (String[] c : cases) {
            runner.type("editText_registrationFragment_id", c[0]);
            fill(c[1], c[2], c[3]);
            runner.tap("Register now");
            assertShows(c[4]);
        }
        // The duplicate check is run once here and holds for all the rows that follow.
        checkId("newbie8");
        // Rows hold password, confirmation, e-mail and message: "onlyletters" has no digit, and
        // "abc12346" differs from "abc12345" only in its last digit.
        String[][] afterCheck = {
                {"", "", "", "Enter a password."},
                {"onlyletters", "", "", "IDs are 4 to 16 letters or digits. Passwords are 8 to 16 characters with at least one letter and one digit."},
                {"abc12345", "", "", "Confirm your password."},
                {"abc12345", "abc12346", "", "The passwords do not match."},
                {"abc12345", "abc12345", "", "Enter your e-mail address."},
                {"abc12345", "abc12345", "newbie8", "The e-mail address is not valid."},
                {"abc12345", "abc12345", "budi@mail.example", "This e-mail address is already in use."},
        };
        for (String[] c : afterCheck) {
            fill(c[0], c[1], c[2]);
            runner.tap("Register now");
            assertShows(c[3]);
        }
        // With every field valid, registration succeeds.
        fill("abc12345", "abc12345", "newbie8@mail.example");
        runner.tap("Register now");
        assertShows("Thank you for registering!");

        // Go to main returns to InitialActivity, from which the new account logs in.
        runner.tap("Go to main");
        assertTrue(runner.current instanceof InitialActivity);
        runner.tap("Log in");
        runner.type("editText_login_id", "newbie8");
        runner.type("editText_login_pw", "abc12345");
        runner.tap("Log in");
        // An Indonesia account opens PrimeIdActivity.
        assertEquals("com.cyrevo.pointblank.companionapp.view.prime.PrimeIdActivity", runner.started.getComponent().getClassName());
    }

    @Test
    public void thankYouCloseButtonEndsTheHost() throws Exception {
        openForm();
        checkId("closer9");
        fill("abc12345", "abc12345", "closer9@mail.example");
        runner.tap("Register now");
        // The close button on the thank-you page ends registration and returns to InitialActivity.
        runner.tap("#button_actionBar_close");
        assertTrue(runner.current instanceof InitialActivity);
    }
}
