/*
 * Checks that ViewModelFactory builds the right view model from the repository and application it
 * is handed. Every case goes through create, which builds a new factory for each call and widens
 * the requested class to Class<ViewModel>. The first test walks a table of view model classes
 * paired with repositories. The second test covers the mismatches that throw and the branches that
 * need the application.
 */
package app.ui.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.linospace.android.repository.*
import app.linospace.android.viewmodel.*
import com.appmysite.baselibrary.utils.NetworkViewModel
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The suppression covers the widening cast in create, needed because the factory's create takes
 * Class<ViewModel> while the table holds Class<out ViewModel>.
 */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryTest {
    /**
     * Robolectric supplies a real Application, so branches that dereference the application get a
     * non-null one unless a test passes null on purpose.
     */
    private val application = ApplicationProvider.getApplicationContext<Application>()

    /**
     * app defaults to the test application; passing null reaches the factory's null-application
     * path.
     */
    private fun create(repository: BaseRepository, type: Class<out ViewModel>, app: Application? = application) =
        ViewModelFactory(repository, app).create(type as Class<ViewModel>)

    @Test
    fun buildsEachViewModelFromTheRepositoryItHolds() {
        // ProductSearchViewModel is paired with ProductListRepository, the only repository class
        // that appears twice in the table.
        val cases = listOf(
            AdditionalFieldViewModel::class.java to AdditionalFieldRepository(),
            AddressViewModel::class.java to AddressRepository(),
            ApplyCouponViewModel::class.java to ApplyCouponRepository(),
            BillingViewModel::class.java to BillingRepository(),
            BookmarkViewModel::class.java to BookmarkRepository(),
            CartViewModel::class.java to CartRepository(),
            CategoryViewModel::class.java to CategoryRepository(),
            CustomPageViewModel::class.java to CustomPageRepository(),
            CustomSearchViewModel::class.java to CustomSearchRepository(),
            DefaultErrorViewModel::class.java to DefaultErrorRepository(),
            DetailsViewModel::class.java to DetailsRepository(),
            FieldEditorViewModel::class.java to FieldEditorRepository(),
            ForgotPasswordViewModel::class.java to ForgotPasswordRepository(),
            HomeViewModel::class.java to HomeRepository(),
            LoginViewModel::class.java to LoginRepository(),
            MenuViewModel::class.java to MenuRepository(),
            MyAppsViewModel::class.java to MyAppsRepository(),
            MyOrdersViewModel::class.java to MyOrdersRepository(),
            PageListViewModel::class.java to PageListRepository(),
            PaymentsViewModel::class.java to PaymentsRepository(),
            PostListViewModel::class.java to PostListRepository(),
            ProductCategoryViewModel::class.java to ProductCategoryRepository(),
            ProductDetailsViewModel::class.java to ProductDetailsRepository(),
            ProductListViewModel::class.java to ProductListRepository(),
            ProductSearchViewModel::class.java to ProductListRepository(),
            ProfileViewModel::class.java to ProfileRepository(),
            ReviewsViewModel::class.java to ReviewsRepository(),
            RewardsViewModel::class.java to RewardsRepository(),
            SettingsViewModel::class.java to SettingsRepository(),
            ShippingViewModel::class.java to ShippingRepository(),
            SplashViewModel::class.java to SplashRepository(),
            WebviewViewModel::class.java to WebviewRepository(),
        )
        for ((type, repository) in cases) {
            val viewModel = create(repository, type)
            assertTrue(type.isInstance(viewModel))
            // The getter is looked up by name through reflection on each concrete class;
            // SettingsViewModel still has to pass the isInstance check but is left out of this
            // one.
            if (viewModel !is SettingsViewModel) {
                // assertSame proves the view model keeps the very repository instance it was
                // given, not an equal or newly built one.
                assertSame(repository, viewModel.javaClass.getMethod("getRepository").invoke(viewModel))
            }
        }
    }

    @Test
    fun failsAsItsCommentsSay() {
        // Each branch casts to its own repository, Settings too.
        assertThrows(ClassCastException::class.java) { create(CartRepository(), HomeViewModel::class.java) }
        assertThrows(ClassCastException::class.java) { create(CartRepository(), SettingsViewModel::class.java) }
        // NetworkViewModel matches no branch, so an unknown class fails with
        // IllegalArgumentException rather than yielding null or a default.
        assertThrows(IllegalArgumentException::class.java) { create(HomeRepository(), NetworkViewModel::class.java) }
        // Only the branches with !! need the application.
        assertThrows(NullPointerException::class.java) { create(SplashRepository(), SplashViewModel::class.java, null) }
        assertThrows(NullPointerException::class.java) { create(LoginRepository(), LoginViewModel::class.java, null) }
        assertThrows(NullPointerException::class.java) { create(DefaultErrorRepository(), DefaultErrorViewModel::class.java, null) }
        // Home's branch builds with a null application, which shows that it never dereferences it.
        assertTrue(create(HomeRepository(), HomeViewModel::class.java, null) is HomeViewModel)
        // A supertype lands in the first branch that it matches.
        assertTrue(create(SplashRepository(), ViewModel::class.java) is SplashViewModel)
    }
}
