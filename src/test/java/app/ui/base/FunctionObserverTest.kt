/*
 * Checks that FunctionObserver passes LiveData values to its function, and that removeObserver
 * with a new wrapper of that same function detaches the first wrapper.
 */
package app.ui.base

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FunctionObserverTest {
    @Test
    fun observesAndIsRemovedByANewWrapperOfTheSameFunction() {
        val data = MutableLiveData<String>()
        val seen = mutableListOf<String>()
        val record: (String) -> Unit = { seen += it }
        data.observeForever(FunctionObserver(record))
        data.value = "first"
        // LiveData finds the observer to remove by equals, so this passes only if wrappers compare
        // equal by their function.
        data.removeObserver(FunctionObserver<String>(record))
        data.value = "second"
        assertEquals(listOf("first"), seen)
        assertFalse(data.hasObservers())
    }
}
