package app.account

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.ui.MainActivity
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.robolectric.shadows.ShadowLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** E-mail link sign-in, the account session, proof days, vouch codes and sign-out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val compose = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var activity: MainActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    @org.junit.After fun tearDown() {
        controller.destroy()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    @Before fun setUp() {
        // The Firebase project is the one the build ships (string resources), read at start-up.
        assertTrue(LoginPrefs.cachedConfig!!.hasRealFirebaseConfig())
        DeepLinkHandler.pendingCode.value = null
        DeepLinkHandler.pendingUrl.value = null
        activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.create().get()
    }

    private fun open(link: String) = DeepLinkHandler.handleDeepLink(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)), true)

    /** Signs [email] in the way a user does: a link is mailed, opened, and exchanged for a session. */
    private fun signIn(repo: AccountRepository, email: String): String = runBlocking {
        assertTrue(LoginPrefs.sendLink(app, email))
        val link = FirebaseAuth.getInstance().sentLinks.last { it.first == email }.second
        assertTrue(open(link))
        ValidateCodeCoroutine(repo, DeepLinkHandler.pendingUrl.value!!).execute()
        // No account yet: the page offers one, made with the same token.
        repo.login(repo.pendingToken.value!!, true)
        repo.account.value!!.getString("accountId")
    }

    @Test fun signInVouchProofAndSignOutReachTheServer() = runBlocking {
        assertTrue(open("https://links.example/vouch/ABCDEF0123456789"))
        assertEquals("ABCDEF0123456789", DeepLinkHandler.pendingCode.value)
        assertFalse(open("https://links.example/vouch/short"))
        assertFalse(open("https://links.example/signin?mode=signIn"))

        val repo = AccountRepository(app)
        val voucher = signIn(repo, "first@example.com")
        assertEquals(listOf(404, 201), StandInServer.calls("/api/accounts/session").map { it.status })
        val code = (AccountRepository.runOnIo(VouchRequest(repo, voucher, "driver", 1)) as OkResult).value.getString("code")

        val other = AccountRepository(app)
        val driver = signIn(other, "second@example.com")
        app.getSharedPreferences("rs_network_proof", 0).edit().putString("days", """["2025-03-01","2025-03-02","bad"]""").apply()
        val proof = AccountRepository.runOnIo(AccountRequestTask(other, driver, 0)) as OkResult
        assertEquals(2, proof.value.getInt("proofDays"))

        VouchCountCoroutine(other, code).execute()
        assertEquals(1, other.account.value!!.getInt("vouchCount"))
        val vouchId = other.account.value!!.getJSONArray("vouches").getJSONObject(0).getString("id")
        val withdrawn = AccountRepository.runOnIo(VouchRequest(repo, voucher, vouchId, 3)) as OkResult
        assertEquals(vouchId, withdrawn.value.getString("withdrawn"))

        assertTrue(AccountRepository.runOnIo(AccountRequestTask(other, driver, 3)) is OkResult)
        AccountRepository.signOut(other)
        assertNull(other.resolveAccountId())
        assertNull(FirebaseAuth.getInstance().currentUser)
        val signout = StandInServer.calls("/api/accounts/signout").single()
        assertEquals(driver, signout.headers["x-rs-account"])
        assertEquals(401, (AccountRepository.runOnIo(AccountRequestTask(other, driver, 1)) as ApiError).status)
    }

    /** Runs the main looper until [text] is on screen (requests finish on the IO threads). */
    private fun waitForText(text: String) {
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        compose.onNodeWithText(text).assertExists()
    }

    /** A vouch code typed on the page is confirmed (VouchSectionContent); the vouch names the voucher (DisplayNameLabel). */
    @Test fun typedVouchCodeIsConfirmedAndNamesTheVoucher() {
        val voucher = AccountRepository(app)
        val voucherId = signIn(voucher, "voucher@example.com")
        val code = runBlocking { (AccountRepository.runOnIo(VouchRequest(voucher, voucherId, "driver", 1)) as OkResult).value.getString("code") }
        val repo = AccountRepository(app)
        signIn(repo, "vouched@example.com")
        compose.setContent { ShowAccountScreen(repo) }
        waitForText("Vouches received: 0")
        compose.onNode(hasSetTextAction()).performTextInput(code)
        compose.onNodeWithText("Vouch").performScrollTo().performClick()
        waitForText("Vouches received: 1")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Vouched by " + voucher.account.value!!.getString("displayName")))
    }

    @Test fun accountPageSignsInFromTheMailedLinkAndSignsOut() {
        val repo = AccountRepository(app)
        compose.setContent { ShowAccountScreen(repo) }
        compose.onNode(hasSetTextAction()).performTextInput("page@example.com")
        compose.onNodeWithText("Sign in").performClick()
        waitForText("Check your e-mail and open the sign-in link on this phone.")
        val link = FirebaseAuth.getInstance().sentLinks.last().second
        assertTrue(DeepLinkHandler.handleDeepLink(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)), true))
        waitForText("Create account")
        // The sent-link notice gives way once the link is taken.
        assertTrue(compose.onAllNodes(hasText("Check your e-mail and open the sign-in link on this phone.")).fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Create account").performClick()
        waitForText("Driving days on record: 0")
        compose.onNodeWithText("Sign out").performClick()
        waitForText("Sign in")
        assertEquals(1, StandInServer.calls("/api/accounts/signout").size)
        assertNull(repo.account.value)
    }

    /** Withdraw on one of the account's vouch codes: the pending code goes (AccountActionTask 5 → ReloadAccountCoroutine → ActionRunnable 6). */
    @Test fun aVouchCodeIsWithdrawnFromTheAccountPage() {
        val repo = AccountRepository(app)
        signIn(repo, "withdraw@example.com")
        DeepLinkHandler.pendingUrl.value = null
        compose.setContent { ShowAccountScreen(repo) }
        waitForText("Vouches received: 0")
        // Create vouch code: the new code is listed at once, the account being read again. The button
        // takes no click while the account is still being read.
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (compose.onAllNodes(hasText("Create vouch code") and isEnabled()).fetchSemanticsNodes().isNotEmpty()) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        compose.onNodeWithText("Create vouch code").performClick()
        for (i in 0 until 200) {
            compose.waitForIdle()
            if (repo.account.value!!.optJSONArray("vouchCodes")?.length() == 1) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        val code = repo.account.value!!.getJSONArray("vouchCodes").getJSONObject(0).getString("code")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Done"))
        compose.onNodeWithText("Done").performClick()
        // The codes may show after the counts: scroll once the code is in the list.
        for (i in 0 until 100) {
            if (runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText(code)) }.isSuccess) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        compose.onNodeWithText("Withdraw").performClick()
        // The withdrawn code leaves the list once the account is read again.
        for (i in 0 until 100) {
            compose.waitForIdle()
            if (repo.pendingAction.value != null && compose.onAllNodes(hasText(code)).fetchSemanticsNodes().isEmpty()) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(200, StandInServer.calls("/api/accounts/vouch-codes/$code").single().status)
        assertNull(repo.pendingSession.value)
        assertEquals(R.string.account_reload_done, repo.pendingAction.value)
        assertTrue(compose.onAllNodes(hasText(code)).fetchSemanticsNodes().isEmpty())
    }
}
