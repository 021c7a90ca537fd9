/*
 * Pairs each screen group with a ViewModel that holds the repository it was built with in a public
 * repository property, through which the screen reaches its data. Most extend plain ViewModel.
 * DefaultErrorViewModel, LoginViewModel and SplashViewModel extend AndroidViewModel and also take
 * the Application, and screens on LoginViewModel, such as LoginFragment, override getApplication.
 * A ViewModel stays in its owner's ViewModelStore across configuration changes, so the repository
 * it holds survives them too.
 */
package app.linospace.android.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import app.linospace.android.repository.AdditionalFieldRepository
import app.linospace.android.repository.AddressRepository
import app.linospace.android.repository.ApplyCouponRepository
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
import app.linospace.android.repository.ShippingRepository
import app.linospace.android.repository.SplashRepository
import app.linospace.android.repository.WebviewRepository

/**
 * Like the other plain ones, its only state is the repository passed in; nothing here reads or
 * replaces it after construction.
 */
class AdditionalFieldViewModel(val repository: AdditionalFieldRepository) : ViewModel()

class AddressViewModel(val repository: AddressRepository) : ViewModel()

class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel()

class BillingViewModel(val repository: BillingRepository) : ViewModel()

class BookmarkViewModel(val repository: BookmarkRepository) : ViewModel()

class CartViewModel(val repository: CartRepository) : ViewModel()

class CategoryViewModel(val repository: CategoryRepository) : ViewModel()

class CustomPageViewModel(val repository: CustomPageRepository) : ViewModel()

class CustomSearchViewModel(val repository: CustomSearchRepository) : ViewModel()

/**
 * AndroidViewModel keeps the Application for getApplication, so this model can reach app-wide
 * resources without holding an Activity.
 */
class DefaultErrorViewModel(val repository: DefaultErrorRepository, application: Application) :
    AndroidViewModel(application)

class DetailsViewModel(val repository: DetailsRepository) : ViewModel()

class FieldEditorViewModel(val repository: FieldEditorRepository) : ViewModel()

class ForgotPasswordViewModel(val repository: ForgotPasswordRepository) : ViewModel()

class HomeViewModel(val repository: HomeRepository) : ViewModel()

/**
 * getViewModel in LoginFragment and in the test RecordingScreen names this class; the navigation
 * test expects its repository to be a LoginRepository.
 */
class LoginViewModel(val repository: LoginRepository, application: Application) :
    AndroidViewModel(application)

class MenuViewModel(val repository: MenuRepository) : ViewModel()

class MyAppsViewModel(val repository: MyAppsRepository) : ViewModel()

class MyOrdersViewModel(val repository: MyOrdersRepository) : ViewModel()

class PageListViewModel(val repository: PageListRepository) : ViewModel()

class PaymentsViewModel(val repository: PaymentsRepository) : ViewModel()

class PostListViewModel(val repository: PostListRepository) : ViewModel()

class ProductCategoryViewModel(val repository: ProductCategoryRepository) : ViewModel()

class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel()

class ProductListViewModel(val repository: ProductListRepository) : ViewModel()

/**
 * Takes ProductListRepository, the same type as ProductListViewModel; whether the two share an
 * instance is up to whoever builds them.
 */
class ProductSearchViewModel(val repository: ProductListRepository) : ViewModel()

class ProfileViewModel(val repository: ProfileRepository) : ViewModel()

class ReviewsViewModel(val repository: ReviewsRepository) : ViewModel()

class RewardsViewModel(val repository: RewardsRepository) : ViewModel()

/**
 * The only one with no constructor arguments and no repository, so it can be built without any
 * repository at hand.
 */
class SettingsViewModel : ViewModel()

class ShippingViewModel(val repository: ShippingRepository) : ViewModel()

/**
 * Like the login and default-error models, it needs the Application as its second constructor
 * argument.
 */
class SplashViewModel(val repository: SplashRepository, application: Application) :
    AndroidViewModel(application)

class WebviewViewModel(val repository: WebviewRepository) : ViewModel()
