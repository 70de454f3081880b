/*
 * Checks that parseRemoteConfig writes one JSON config into the static
 * LuckStateStore.AppConfig.store and the MMKV key key_pkg, and that ApiFacade and
 * PositionRepository read it back. The store and the position cache are shared static state, so
 * freshStore replaces both before each test; without that, one test's parse would leak into the
 * next.
 */
package app.api

import app.api.position.LuckStateStore
import app.api.position.PositionRepository
import app.api.position.RemoteConfigApplier
import com.talrevo.base.mode.YBean
import com.talrevo.base.yuts.YMmkvUtils
import com.xd.wifi.relieved.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class RemoteConfigApplierTest : AppTest() {

    /**
     * The test expects valueStr 7_a_b to come back as 7, a and b, registerPopFirstTime 2 as 120
     * seconds, ttArpu "null" as no price and keyBehaviors {} as a price.
     */
    private val config = """
        {"scene":[{"tab":"","onoff":"","valueStr":"7_a_b"}],
         "registPopIntervalTime":5,"registerPopFirstTime":2,
         "appLuck":[{"positionId":"p1"},{"positionId":"p2"}],
         "channelSwitch":{"protocolStatus":1},
         "appConfig":{"installApp":"x-com.demo.app12345678","keyBehaviors":"{}","ttArpu":"null","jhsbyqpz":"j"}}
    """

    @Before
    fun freshStore() {
        LuckStateStore.AppConfig.store = LuckStateStore.AppConfig()
        PositionRepository.cachedPositions = ArrayList()
    }

    @Test
    fun configIsAppliedAndReadBack() {
        RemoteConfigApplier.instance.parseRemoteConfig(config)
        val store = LuckStateStore.AppConfig.store

        assertEquals(7, store.abstractPart0)
        assertEquals("a", store.abstractPart1)
        assertEquals("b", store.abstractPart2)
        assertEquals(5, store.registPopIntervalTime)
        assertEquals(120, store.registerPopFirstTimeSeconds)
        assertEquals(1, store.protocolStatus)
        assertEquals("x-com.demo.app12345678", store.installApp)
        // key_pkg is expected to hold what is left of installApp once the leading x- and the
        // trailing 12345678 are cut off.
        assertEquals("com.demo.app", YMmkvUtils.getString("key_pkg"))
        assertNotNull(store.keyBehaviorPrice)
        assertNull(store.ttArpuPrice)
        assertEquals("j", store.jhsbyqpz)

        assertEquals(1, ApiFacade.getApiValue(4))
        assertEquals(ApiFacade.getApiValue(32), ApiFacade.getApiValue(54))
        assertNull(ApiFacade.getApiValue(56))
        assertEquals("p2", ApiFacade.findPosition("p2").positionId)
        // Position lookup is case-sensitive: P2 matches nothing.
        assertNull(ApiFacade.findPosition("P2"))
    }

    @Test
    fun switchKeysFollowTotalSwitch() {
        // On a fresh store both switch keys are off, and turning on debug alone leaves key 51 off;
        // only totalSwitch 1 turns on keys 3 and 51.
        assertEquals(false, ApiFacade.getApiValue(3))
        LuckStateStore.AppConfig.store.isDebugEnabled = true
        assertEquals(false, ApiFacade.getApiValue(51))
        LuckStateStore.AppConfig.store.totalSwitch = 1
        assertEquals(true, ApiFacade.getApiValue(3))
        assertEquals(true, ApiFacade.getApiValue(51))
        ApiFacade.setTestMode(true)
        assertEquals(true, ApiFacade.getApiValue(1))
        ApiFacade.setTestMode(false)
    }

    @Test
    fun positionsComeFromMemoryThenStoreThenDefaults() {
        val repo = PositionRepository.INSTANCE
        assertTrue(repo.getPositions().isEmpty())

        RemoteConfigApplier.instance.parseRemoteConfig(config)
        // Saving an empty list is expected to keep the two appLuck positions, so an empty save
        // does not wipe them.
        repo.savePositions(emptyList<YBean>())
        assertEquals(2, repo.getPositions().size)

        // Emptying the memory cache makes findPositionById load again; afterwards the cache is
        // expected to hold both positions.
        PositionRepository.cachedPositions = ArrayList()
        assertEquals("p1", repo.findPositionById("p1")!!.positionId)
        assertEquals(2, PositionRepository.cachedPositions.size)
    }

    @Test
    fun badInstallAppIsIgnored() {
        // A short installApp is rejected: the store keeps null and key_pkg stays empty.
        RemoteConfigApplier.instance.parseRemoteConfig("""{"appConfig":{"installApp":"short"}}""")
        assertNull(LuckStateStore.AppConfig.store.installApp)
        assertEquals("", YMmkvUtils.getString("key_pkg"))
    }
}
