/*
 * Declares one member-less BaseRepository subclass per screen group. Each ViewModel in
 * ViewModels.kt keeps the instance it is given as repository, and screens such as LoginFragment
 * create theirs in getFragmentRepository.
 */
package app.linospace.android.repository

/** The data source of one group of screens; ViewModelFactory builds their ViewModels from it. */
abstract class BaseRepository

class AddressRepository : BaseRepository()

class AdditionalFieldRepository : BaseRepository()

class ApplyCouponRepository : BaseRepository()

class BillingRepository : BaseRepository()

class BookmarkRepository : BaseRepository()

class CartRepository : BaseRepository()

class CategoryRepository : BaseRepository()

class CustomPageRepository : BaseRepository()

class CustomSearchRepository : BaseRepository()

class DefaultErrorRepository : BaseRepository()

class DetailsRepository : BaseRepository()

class FieldEditorRepository : BaseRepository()

class ForgotPasswordRepository : BaseRepository()

class HomeRepository : BaseRepository()

/**
 * LoginFragment and the test RecordingScreen each build a new one on every getFragmentRepository
 * call; LoginViewModel takes this type.
 */
class LoginRepository : BaseRepository()

class MenuRepository : BaseRepository()

class MyAppsRepository : BaseRepository()

class MyOrdersRepository : BaseRepository()

class PageListRepository : BaseRepository()

class PaymentsRepository : BaseRepository()

class PostListRepository : BaseRepository()

class ProductCategoryRepository : BaseRepository()

class ProductDetailsRepository : BaseRepository()

/**
 * Both ProductListViewModel and ProductSearchViewModel take this type; there is no separate search
 * repository.
 */
class ProductListRepository : BaseRepository()

class ProfileRepository : BaseRepository()

class ReviewsRepository : BaseRepository()

class RewardsRepository : BaseRepository()

class SettingsRepository : BaseRepository()

class ShippingRepository : BaseRepository()

class SplashRepository : BaseRepository()

class WebviewRepository : BaseRepository()
