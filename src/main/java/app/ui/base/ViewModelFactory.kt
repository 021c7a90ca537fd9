/*
 * Builds each screen's ViewModel from one repository and an optional Application, both given when
 * the factory is created. ViewModelProvider calls create with the requested class. A chain of
 * isAssignableFrom tests picks a branch, which downcasts the shared BaseRepository to that
 * screen's repository type. The branch passes that repository, plus the Application for the three
 * screens that need it, into the ViewModel constructor. A class that matches no branch ends in an
 * IllegalArgumentException.
 */
package app.ui.base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.linospace.android.repository.AddressRepository
import app.linospace.android.repository.AdditionalFieldRepository
import app.linospace.android.repository.ApplyCouponRepository
import app.linospace.android.repository.BaseRepository
import app.linospace.android.repository.BillingRepository
import app.linospace.android.repository.BookmarkRepository
import app.linospace.android.repository.CartRepository
import app.linospace.android.repository.CategoryRepository
import app.linospace.android.repository.CustomPageRepository
import app.linospace.android.repository.CustomSearchRepository
import app.linospace.android.repository.DefaultErrorRepository
import app.linospace.android.repository.DetailsRepository
import app.linospace.android.repository.FieldEditorRepository
import app.linospace.android.repository.ForgotPasswordRepository
import app.linospace.android.repository.HomeRepository
import app.linospace.android.repository.LoginRepository
import app.linospace.android.repository.MenuRepository
import app.linospace.android.repository.MyAppsRepository
import app.linospace.android.repository.MyOrdersRepository
import app.linospace.android.repository.PageListRepository
import app.linospace.android.repository.PaymentsRepository
import app.linospace.android.repository.PostListRepository
import app.linospace.android.repository.ProductCategoryRepository
import app.linospace.android.repository.ProductDetailsRepository
import app.linospace.android.repository.ProductListRepository
import app.linospace.android.repository.ProfileRepository
import app.linospace.android.repository.ReviewsRepository
import app.linospace.android.repository.RewardsRepository
import app.linospace.android.repository.SettingsRepository
import app.linospace.android.repository.ShippingRepository
import app.linospace.android.repository.SplashRepository
import app.linospace.android.repository.WebviewRepository
import app.linospace.android.viewmodel.AddressViewModel
import app.linospace.android.viewmodel.AdditionalFieldViewModel
import app.linospace.android.viewmodel.ApplyCouponViewModel
import app.linospace.android.viewmodel.BillingViewModel
import app.linospace.android.viewmodel.BookmarkViewModel
import app.linospace.android.viewmodel.CartViewModel
import app.linospace.android.viewmodel.CategoryViewModel
import app.linospace.android.viewmodel.CustomPageViewModel
import app.linospace.android.viewmodel.CustomSearchViewModel
import app.linospace.android.viewmodel.DefaultErrorViewModel
import app.linospace.android.viewmodel.DetailsViewModel
import app.linospace.android.viewmodel.FieldEditorViewModel
import app.linospace.android.viewmodel.ForgotPasswordViewModel
import app.linospace.android.viewmodel.HomeViewModel
import app.linospace.android.viewmodel.LoginViewModel
import app.linospace.android.viewmodel.MenuViewModel
import app.linospace.android.viewmodel.MyAppsViewModel
import app.linospace.android.viewmodel.MyOrdersViewModel
import app.linospace.android.viewmodel.PageListViewModel
import app.linospace.android.viewmodel.PaymentsViewModel
import app.linospace.android.viewmodel.PostListViewModel
import app.linospace.android.viewmodel.ProductCategoryViewModel
import app.linospace.android.viewmodel.ProductDetailsViewModel
import app.linospace.android.viewmodel.ProductListViewModel
import app.linospace.android.viewmodel.ProductSearchViewModel
import app.linospace.android.viewmodel.ProfileViewModel
import app.linospace.android.viewmodel.ReviewsViewModel
import app.linospace.android.viewmodel.RewardsViewModel
import app.linospace.android.viewmodel.SettingsViewModel
import app.linospace.android.viewmodel.ShippingViewModel
import app.linospace.android.viewmodel.SplashViewModel
import app.linospace.android.viewmodel.WebviewViewModel

/**
 * Holds one repository typed only as BaseRepository, and each branch of create downcasts it. A
 * factory built with a CartRepository can therefore produce only a CartViewModel; asking it for
 * any other listed ViewModel fails with a ClassCastException at the cast. mApplication may be null
 * except for Splash, Login and DefaultError, whose branches dereference it with !!.
 */
class ViewModelFactory(
    private val repository: BaseRepository, private val mApplication: Application?
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The trailing as T casts are unchecked because T is erased at runtime. The type guarantee
     * comes from the branch test instead: a branch runs only when modelClass accepts the ViewModel
     * that branch constructs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried top to bottom, and the first true test wins. isAssignableFrom is true
        // when modelClass is the named class or one of its supertypes. So a request for an exact
        // screen class matches only its own branch, while a request for a shared supertype such as
        // ViewModel itself would match this first test and yield a SplashViewModel.
        return when {
            // Arguments are evaluated left to right, so with a null mApplication the repository
            // cast succeeds first and then the !! throws a NullPointerException.
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> SplashViewModel(
                repository as SplashRepository, mApplication!!
            ) as T

            // Most branches follow this shape: they take only the repository, which must be
            // exactly the type named in the cast.
            modelClass.isAssignableFrom(MyAppsViewModel::class.java) -> MyAppsViewModel(
                repository as MyAppsRepository
            ) as T

            modelClass.isAssignableFrom(MenuViewModel::class.java) -> MenuViewModel(
                repository as MenuRepository
            ) as T

            modelClass.isAssignableFrom(PageListViewModel::class.java) -> PageListViewModel(
                repository as PageListRepository
            ) as T

            modelClass.isAssignableFrom(PostListViewModel::class.java) -> PostListViewModel(
                repository as PostListRepository
            ) as T

            // Login also takes the Application and fails the same way as Splash when it is null.
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> LoginViewModel(
                repository as LoginRepository, mApplication!!
            ) as T

            modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java) -> ForgotPasswordViewModel(
                repository as ForgotPasswordRepository
            ) as T

            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> ProfileViewModel(
                repository as ProfileRepository
            ) as T

            // The cast runs only as a check, and its result is discarded. SettingsViewModel gets
            // no arguments, yet a factory holding any other repository still throws a
            // ClassCastException on this line.
            modelClass.isAssignableFrom(SettingsViewModel::class.java) -> {
                repository as SettingsRepository
                SettingsViewModel() as T
            }

            modelClass.isAssignableFrom(DetailsViewModel::class.java) -> DetailsViewModel(
                repository as DetailsRepository
            ) as T

            modelClass.isAssignableFrom(WebviewViewModel::class.java) -> WebviewViewModel(
                repository as WebviewRepository
            ) as T

            modelClass.isAssignableFrom(CustomPageViewModel::class.java) -> CustomPageViewModel(
                repository as CustomPageRepository
            ) as T

            modelClass.isAssignableFrom(CustomSearchViewModel::class.java) -> CustomSearchViewModel(
                repository as CustomSearchRepository
            ) as T

            //ecommerce
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(
                repository as HomeRepository
            ) as T

            modelClass.isAssignableFrom(CategoryViewModel::class.java) -> CategoryViewModel(
                repository as CategoryRepository
            ) as T

            modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) -> ProductDetailsViewModel(
                repository as ProductDetailsRepository
            ) as T

            modelClass.isAssignableFrom(ProductListViewModel::class.java) -> ProductListViewModel(
                repository as ProductListRepository
            ) as T

            modelClass.isAssignableFrom(ProductCategoryViewModel::class.java) -> ProductCategoryViewModel(
                repository as ProductCategoryRepository
            ) as T

            modelClass.isAssignableFrom(ReviewsViewModel::class.java) -> ReviewsViewModel(
                repository as ReviewsRepository
            ) as T

            modelClass.isAssignableFrom(BillingViewModel::class.java) -> BillingViewModel(
                repository as BillingRepository
            ) as T

            modelClass.isAssignableFrom(ShippingViewModel::class.java) -> ShippingViewModel(
                repository as ShippingRepository
            ) as T

            modelClass.isAssignableFrom(CartViewModel::class.java) -> CartViewModel(
                repository as CartRepository
            ) as T

            modelClass.isAssignableFrom(ApplyCouponViewModel::class.java) -> ApplyCouponViewModel(
                repository as ApplyCouponRepository
            ) as T

            modelClass.isAssignableFrom(RewardsViewModel::class.java) -> RewardsViewModel(
                repository as RewardsRepository
            ) as T

            modelClass.isAssignableFrom(FieldEditorViewModel::class.java) -> FieldEditorViewModel(
                repository as FieldEditorRepository
            ) as T

            modelClass.isAssignableFrom(AddressViewModel::class.java) -> AddressViewModel(
                repository as AddressRepository
            ) as T

            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) -> AdditionalFieldViewModel(
                repository as AdditionalFieldRepository
            ) as T

            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) -> AdditionalFieldViewModel(
                repository as AdditionalFieldRepository
            ) as T

            modelClass.isAssignableFrom(PaymentsViewModel::class.java) -> PaymentsViewModel(
                repository as PaymentsRepository
            ) as T

            modelClass.isAssignableFrom(MyOrdersViewModel::class.java) -> MyOrdersViewModel(
                repository as MyOrdersRepository
            ) as T
            // ProductSearchViewModel takes the same ProductListRepository as ProductListViewModel,
            // so one factory holding a ProductListRepository can serve both screens.
            modelClass.isAssignableFrom(ProductSearchViewModel::class.java) -> ProductSearchViewModel(
                repository as ProductListRepository
            ) as T
            // Needs both a DefaultErrorRepository and a non-null Application. Either one missing
            // throws here before the ViewModel is built.
            modelClass.isAssignableFrom(DefaultErrorViewModel::class.java) -> DefaultErrorViewModel(
                repository as DefaultErrorRepository, mApplication!!
            ) as T
            // Any class that no test above accepts falls through to the else and gets an
            // IllegalArgumentException. A new screen therefore needs its own branch placed before
            // the else.
            modelClass.isAssignableFrom(BookmarkViewModel::class.java) -> BookmarkViewModel(
                repository as BookmarkRepository
            ) as T
            else -> throw IllegalArgumentException("------ViewModel Class not found!")
        }
    }
}
