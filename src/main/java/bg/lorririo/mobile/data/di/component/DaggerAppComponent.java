/*
 * Builds and holds one dependency graph for the app and fills the injectable fields of activities,
 * presenters, repositories, services and mock responses on request. A caller obtains it through
 * builder(), supplies an AppModule (and optionally a RestServicesApiModule), and build() runs
 * initialize(), which wires a chain of lazily created, cached providers: OkHttpClient feeds
 * Retrofit, and Retrofit feeds the REST, EON and voucher service interfaces. Each public inject
 * overload hands its argument to a private injectX method that reads the needed providers and
 * assigns values through the matching MembersInjector helpers. Because every provider is wrapped
 * in DoubleCheck, all injected objects share the same instance of each dependency for the life of
 * one component.
 */
package bg.lorririo.mobile.data.di.component;

import android.content.Context;

import bg.lorririo.mobile.data.di.module.AppModule;
import bg.lorririo.mobile.data.di.module.AppModule_GetTextsConfigManagerFactory;
import bg.lorririo.mobile.data.di.module.AppModule_ProvideContextFactory;
import bg.lorririo.mobile.data.di.module.AppModule_ProvideNotificationsUtilFactory;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule_ProvidesApiServiceFactory;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule_ProvidesEonApiFactory;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule_ProvidesOkHttpFactory;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule_ProvidesRestServicesFactory;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule_ProvidesRetrofitFactory;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule_ProvidesVoucherApiFactory;
import bg.lorririo.mobile.data.firebase.AppFirebaseMessagingService;
import bg.lorririo.mobile.data.firebase.AppFirebaseMessagingService_MembersInjector;
import bg.lorririo.mobile.data.repository.ActionHistoryRepository;
import bg.lorririo.mobile.data.repository.ActionHistoryRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.AppVersionRepository;
import bg.lorririo.mobile.data.repository.AppVersionRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.repository.AssetsUsageRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.repository.BillingAccountRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.BoltOnRepository;
import bg.lorririo.mobile.data.repository.BoltOnRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.ChangePasswordRepository;
import bg.lorririo.mobile.data.repository.ChangePasswordRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.ChangeUsernameRepository;
import bg.lorririo.mobile.data.repository.ChangeUsernameRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.ConfigTextsRepository;
import bg.lorririo.mobile.data.repository.ConfigTextsRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.repository.EidRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.EonRepository;
import bg.lorririo.mobile.data.repository.EonRepository_Factory;
import bg.lorririo.mobile.data.repository.ForgotPasswordRepository;
import bg.lorririo.mobile.data.repository.ForgotPasswordRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.GiftRepository;
import bg.lorririo.mobile.data.repository.GiftRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.HelpSectionRepository;
import bg.lorririo.mobile.data.repository.HelpSectionRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.InvoiceDetailsRepository;
import bg.lorririo.mobile.data.repository.InvoiceDetailsRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.InvoicesArchiveRepository;
import bg.lorririo.mobile.data.repository.InvoicesArchiveRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.LeasingRepository;
import bg.lorririo.mobile.data.repository.LeasingRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.LocaleRepository;
import bg.lorririo.mobile.data.repository.LocaleRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.LoginRepository;
import bg.lorririo.mobile.data.repository.LoginRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.MobileServicesRepository;
import bg.lorririo.mobile.data.repository.MobileServicesRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.NativeLoginRepository;
import bg.lorririo.mobile.data.repository.NativeLoginRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.NemesisEventsRepository;
import bg.lorririo.mobile.data.repository.NemesisEventsRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.PaymentHistoryRepository;
import bg.lorririo.mobile.data.repository.PaymentHistoryRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.PaymentRepository;
import bg.lorririo.mobile.data.repository.PaymentRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.PushServiceRepository;
import bg.lorririo.mobile.data.repository.PushServiceRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.RechargePrepaidRepository;
import bg.lorririo.mobile.data.repository.RechargePrepaidRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.RegistrationRepository;
import bg.lorririo.mobile.data.repository.RegistrationRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.ServiceDetailsRepository;
import bg.lorririo.mobile.data.repository.ServiceDetailsRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.ServiceSettingsRepository;
import bg.lorririo.mobile.data.repository.ServiceSettingsRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.SimOperationRepository;
import bg.lorririo.mobile.data.repository.SimOperationRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.SimReplacementRepository;
import bg.lorririo.mobile.data.repository.SimReplacementRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.TidalRepository;
import bg.lorririo.mobile.data.repository.TidalRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.TroubleTicketRepository;
import bg.lorririo.mobile.data.repository.TroubleTicketRepository_MembersInjector;
import bg.lorririo.mobile.data.repository.VoucherRepository;
import bg.lorririo.mobile.data.repository.VoucherRepository_Factory;
import bg.lorririo.mobile.data.rest.EonService;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.RestServicesApi;
import bg.lorririo.mobile.data.rest.RestServices_MembersInjector;
import bg.lorririo.mobile.data.rest.mock.BaseMockResponse;
import bg.lorririo.mobile.data.rest.mock.BaseMockResponse_MembersInjector;
import bg.lorririo.mobile.data.rest.services.VoucherService;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseActivity_MembersInjector;
import bg.lorririo.mobile.ui.consumption.ConsumptionFragment;
import bg.lorririo.mobile.ui.consumption.ConsumptionPresenter;
import bg.lorririo.mobile.ui.consumption.ConsumptionPresenter_MembersInjector;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step.FirstEidConsentScreenPresenter;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step.FirstEidConsentScreenPresenter_MembersInjector;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.input_email_msisdn_step.InputEmailMsisdnStepPresenter;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.input_email_msisdn_step.InputEmailMsisdnStepPresenter_MembersInjector;
import bg.lorririo.mobile.ui.eon.EonPresenter;
import bg.lorririo.mobile.ui.eon.EonPresenter_MembersInjector;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.MainActivityPresenter;
import bg.lorririo.mobile.ui.main.MainActivityPresenter_MembersInjector;
import bg.lorririo.mobile.ui.main.MainActivity_MembersInjector;
import bg.lorririo.mobile.ui.voucher.VoucherPresenter;
import bg.lorririo.mobile.ui.voucher.VoucherPresenter_MembersInjector;
import bg.lorririo.mobile.util.NotificationsUtil;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements AppComponent by keeping one cached provider per dependency and routing each inject
 * overload to a private method that sets that target type's fields; several targets share the same
 * providers, so they receive the same objects.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached source of the single TextsConfigManager handed to BaseActivity and again to
   * MainActivity, built from builder.appModule.
   */
  public Provider<TextsConfigManager> getTextsConfigManagerProvider;

  /**
   * Read only by providesRetrofitProvider, so one OkHttpClient backs every Retrofit-based service
   * created here.
   */
  public Provider<OkHttpClient> providesOkHttpProvider;

  /**
   * The shared Retrofit instance; the RestServicesApi, EonService and VoucherService providers all
   * take this provider, so they all go through one client.
   */
  public Provider<Retrofit> providesRetrofitProvider;

  /**
   * Consumed only by injectRestServices, which places the API interface into a RestServices
   * object.
   */
  public Provider<RestServicesApi> providesApiServiceProvider;

  /**
   * Context from AppModule, passed to BaseMockResponse, RestServices, EonRepository and
   * VoucherRepository.
   */
  public Provider<Context> provideContextProvider;

  /**
   * The RestServices value that nearly every repository and the two eID step presenters receive;
   * its factory takes no module, so it does not depend on which RestServicesApiModule the builder
   * held.
   */
  public Provider<RestServices> providesRestServicesProvider;

  /**
   * EON service interface created from the shared Retrofit; its only reader is
   * eonRepositoryProvider.
   */
  public Provider<EonService> providesEonApiProvider;

  /**
   * Single EonRepository, constructed with the EON service and the context, that EonPresenter
   * receives.
   */
  public Provider<EonRepository> eonRepositoryProvider;

  /**
   * Single NotificationsUtil given to both AppFirebaseMessagingService and MainActivity.
   */
  public Provider<NotificationsUtil> provideNotificationsUtilProvider;

  /**
   * Voucher service interface from the shared Retrofit; read only by voucherRepositoryProvider.
   */
  public Provider<VoucherService> providesVoucherApiProvider;

  /**
   * Single VoucherRepository shared by MainActivityPresenter, VoucherPresenter and
   * ConsumptionPresenter.
   */
  public Provider<VoucherRepository> voucherRepositoryProvider;

  /**
   * Private, so a component exists only through Builder.build(), which has already checked that
   * appModule is set before this runs.
   */
  private DaggerAppComponent(Builder builder) {

    initialize(builder);
  }

  /**
   * Entry point; the returned Builder needs appModule(...) before build() will succeed.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider field in dependency order: a factory receives the provider objects it
   * needs, so a provider must be assigned before any factory that takes it, or that factory would
   * hold null. DoubleCheck.provider makes each one lazy and memoizing, so nothing is constructed
   * here; the first get() builds the value and later calls return the same object. For example, a
   * first get() on providesEonApiProvider builds the OkHttpClient, then Retrofit, then the EON
   * service, and a later get() on providesApiServiceProvider reuses that same Retrofit.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // builder.appModule is non-null here because build() rejects a missing AppModule.
    this.getTextsConfigManagerProvider =
        DoubleCheck.provider(AppModule_GetTextsConfigManagerFactory.create(builder.appModule));
    // Uses builder.restServicesApiModule, which build() fills with a default instance when the
    // caller set none.
    this.providesOkHttpProvider =
        DoubleCheck.provider(
            RestServicesApiModule_ProvidesOkHttpFactory.create(builder.restServicesApiModule));
    // Takes the OkHttp provider itself rather than a client, keeping client creation deferred
    // until Retrofit is first requested.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            RestServicesApiModule_ProvidesRetrofitFactory.create(providesOkHttpProvider));
    this.providesApiServiceProvider =
        DoubleCheck.provider(
            RestServicesApiModule_ProvidesApiServiceFactory.create(providesRetrofitProvider));
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    // Created without any module argument, unlike the other RestServicesApiModule factories.
    this.providesRestServicesProvider =
        DoubleCheck.provider(RestServicesApiModule_ProvidesRestServicesFactory.create());
    this.providesEonApiProvider =
        DoubleCheck.provider(
            RestServicesApiModule_ProvidesEonApiFactory.create(providesRetrofitProvider));
    // Both inputs were assigned above, which this line needs since it captures their current field
    // values.
    this.eonRepositoryProvider =
        DoubleCheck.provider(EonRepository_Factory.create(providesEonApiProvider, provideContextProvider));
    this.provideNotificationsUtilProvider =
        DoubleCheck.provider(AppModule_ProvideNotificationsUtilFactory.create(builder.appModule));
    this.providesVoucherApiProvider =
        DoubleCheck.provider(
            RestServicesApiModule_ProvidesVoucherApiFactory.create(providesRetrofitProvider));
    // Same shape as the EON repository: the voucher service plus the shared context.
    this.voucherRepositoryProvider =
        DoubleCheck.provider(VoucherRepository_Factory.create(providesVoucherApiProvider, provideContextProvider));
  }

  /**
   * Overload choice follows the argument's static type, so a MainActivity passed through a
   * BaseActivity reference gets only the texts manager and not its NotificationsUtil.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  /**
   * Lets a mock response read the app Context.
   */
  @Override
  public void inject(BaseMockResponse mockResponse) {
    injectBaseMockResponse(mockResponse);
  }

  /**
   * This and the repository overloads below each set one field to the shared RestServices object,
   * so all such repositories talk through the same instance.
   */
  @Override
  public void inject(ActionHistoryRepository actionHistoryRepository) {
    injectActionHistoryRepository(actionHistoryRepository);
  }

  @Override
  public void inject(AppVersionRepository appVersionRepository) {
    injectAppVersionRepository(appVersionRepository);
  }

  @Override
  public void inject(AssetsUsageRepository assetsUsageRepository) {
    injectAssetsUsageRepository(assetsUsageRepository);
  }

  @Override
  public void inject(BillingAccountRepository billingAccountRepository) {
    injectBillingAccountRepository(billingAccountRepository);
  }

  @Override
  public void inject(BoltOnRepository boltOnRepository) {
    injectBoltOnRepository(boltOnRepository);
  }

  @Override
  public void inject(ChangePasswordRepository changePasswordRepository) {
    injectChangePasswordRepository(changePasswordRepository);
  }

  @Override
  public void inject(ChangeUsernameRepository changeUsernameRepository) {
    injectChangeUsernameRepository(changeUsernameRepository);
  }

  @Override
  public void inject(ConfigTextsRepository configTextsRepository) {
    injectConfigTextsRepository(configTextsRepository);
  }

  @Override
  public void inject(EidRepository eidRepository) {
    injectEidRepository(eidRepository);
  }

  /**
   * Sets nothing on the argument; the EonRepository that EonPresenter receives comes from
   * eonRepositoryProvider, which passes the EON service and context at construction.
   */
  @Override
  public void inject(EonRepository eonRepository) {
  }

  @Override
  public void inject(ForgotPasswordRepository forgotPasswordRepository) {
    injectForgotPasswordRepository(forgotPasswordRepository);
  }

  @Override
  public void inject(GiftRepository giftRepository) {
    injectGiftRepository(giftRepository);
  }

  @Override
  public void inject(HelpSectionRepository helpSectionRepository) {
    injectHelpSectionRepository(helpSectionRepository);
  }

  @Override
  public void inject(InvoiceDetailsRepository invoiceDetailsRepository) {
    injectInvoiceDetailsRepository(invoiceDetailsRepository);
  }

  @Override
  public void inject(InvoicesArchiveRepository invoicesArchiveRepository) {
    injectInvoicesArchiveRepository(invoicesArchiveRepository);
  }

  @Override
  public void inject(LeasingRepository leasingRepository) {
    injectLeasingRepository(leasingRepository);
  }

  @Override
  public void inject(LocaleRepository localeRepository) {
    injectLocaleRepository(localeRepository);
  }

  @Override
  public void inject(LoginRepository loginRepository) {
    injectLoginRepository(loginRepository);
  }

  @Override
  public void inject(MobileServicesRepository mobileServicesRepository) {
    injectMobileServicesRepository(mobileServicesRepository);
  }

  @Override
  public void inject(NativeLoginRepository nativeLoginRepository) {
    injectNativeLoginRepository(nativeLoginRepository);
  }

  @Override
  public void inject(NemesisEventsRepository nemesisEventsRepository) {
    injectNemesisEventsRepository(nemesisEventsRepository);
  }

  @Override
  public void inject(PaymentHistoryRepository paymentHistoryRepository) {
    injectPaymentHistoryRepository(paymentHistoryRepository);
  }

  @Override
  public void inject(PaymentRepository paymentRepository) {
    injectPaymentRepository(paymentRepository);
  }

  @Override
  public void inject(PushServiceRepository pushServiceRepository) {
    injectPushServiceRepository(pushServiceRepository);
  }

  @Override
  public void inject(RechargePrepaidRepository rechargePrepaidRepository) {
    injectRechargePrepaidRepository(rechargePrepaidRepository);
  }

  @Override
  public void inject(RegistrationRepository registrationRepository) {
    injectRegistrationRepository(registrationRepository);
  }

  @Override
  public void inject(ServiceDetailsRepository serviceDetailsRepository) {
    injectServiceDetailsRepository(serviceDetailsRepository);
  }

  @Override
  public void inject(ServiceSettingsRepository serviceSettingsRepository) {
    injectServiceSettingsRepository(serviceSettingsRepository);
  }

  @Override
  public void inject(SimOperationRepository simOperationRepository) {
    injectSimOperationRepository(simOperationRepository);
  }

  @Override
  public void inject(SimReplacementRepository simReplacementRepository) {
    injectSimReplacementRepository(simReplacementRepository);
  }

  @Override
  public void inject(TelecomAccountRepository telecomAccountRepository) {
    injectTelecomAccountRepository(telecomAccountRepository);
  }

  @Override
  public void inject(TidalRepository tidalRepository) {
    injectTidalRepository(tidalRepository);
  }

  @Override
  public void inject(TroubleTicketRepository troubleTicketRepository) {
    injectTroubleTicketRepository(troubleTicketRepository);
  }

  /**
   * Sets nothing on the argument; the VoucherRepository that presenters receive is built by
   * voucherRepositoryProvider with the voucher service and context.
   */
  @Override
  public void inject(VoucherRepository voucherRepository) {
  }

  /**
   * Supplies the shared NotificationsUtil to the messaging service.
   */
  @Override
  public void inject(AppFirebaseMessagingService appFirebaseMessagingService) {
    injectAppFirebaseMessagingService(appFirebaseMessagingService);
  }

  /**
   * Fills a RestServices object with the API interface and Context; see injectRestServices.
   */
  @Override
  public void inject(RestServices restServices) {
    injectRestServices(restServices);
  }

  /**
   * Sets nothing on the fragment; ConsumptionPresenter has its own overload that receives the
   * shared VoucherRepository.
   */
  @Override
  public void inject(ConsumptionFragment consumptionFragment) {
  }

  /**
   * Sets both the inherited BaseActivity field and MainActivity's own field.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  /**
   * Gives the presenter the same VoucherRepository used by VoucherPresenter and
   * ConsumptionPresenter.
   */
  @Override
  public void inject(MainActivityPresenter mainActivityPresenter) {
    injectMainActivityPresenter(mainActivityPresenter);
  }

  /**
   * The two eID registration step presenters receive the shared RestServices directly, not through
   * a repository.
   */
  @Override
  public void inject(FirstEidConsentScreenPresenter firstEidConsentScreenPresenter) {
    injectFirstEidConsentScreenPresenter(firstEidConsentScreenPresenter);
  }

  @Override
  public void inject(InputEmailMsisdnStepPresenter inputEmailMsisdnStepPresenter) {
    injectInputEmailMsisdnStepPresenter(inputEmailMsisdnStepPresenter);
  }

  /**
   * Receives the shared VoucherRepository.
   */
  @Override
  public void inject(VoucherPresenter voucherPresenter) {
    injectVoucherPresenter(voucherPresenter);
  }

  @Override
  public void inject(ConsumptionPresenter consumptionPresenter) {
    injectConsumptionPresenter(consumptionPresenter);
  }

  /**
   * Receives the single EonRepository from eonRepositoryProvider.
   */
  @Override
  public void inject(EonPresenter eonPresenter) {
    injectEonPresenter(eonPresenter);
  }

  @CanIgnoreReturnValue
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectTextsConfigManager(instance, getTextsConfigManagerProvider.get());
    return instance;
  }

  /**
   * Calls get() on the context provider, so the first injection of any target triggers creation of
   * the Context through AppModule.
   */
  @CanIgnoreReturnValue
  private BaseMockResponse injectBaseMockResponse(BaseMockResponse instance) {
    BaseMockResponse_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  /**
   * Every repository injector from here on follows one pattern: fetch the cached RestServices and
   * assign it through the type's MembersInjector, then return the same instance.
   */
  @CanIgnoreReturnValue
  private ActionHistoryRepository injectActionHistoryRepository(ActionHistoryRepository instance) {
    ActionHistoryRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AppVersionRepository injectAppVersionRepository(AppVersionRepository instance) {
    AppVersionRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private AssetsUsageRepository injectAssetsUsageRepository(AssetsUsageRepository instance) {
    AssetsUsageRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private BillingAccountRepository injectBillingAccountRepository(BillingAccountRepository instance) {
    BillingAccountRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private BoltOnRepository injectBoltOnRepository(BoltOnRepository instance) {
    BoltOnRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ChangePasswordRepository injectChangePasswordRepository(ChangePasswordRepository instance) {
    ChangePasswordRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ChangeUsernameRepository injectChangeUsernameRepository(ChangeUsernameRepository instance) {
    ChangeUsernameRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ConfigTextsRepository injectConfigTextsRepository(ConfigTextsRepository instance) {
    ConfigTextsRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EidRepository injectEidRepository(EidRepository instance) {
    EidRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ForgotPasswordRepository injectForgotPasswordRepository(ForgotPasswordRepository instance) {
    ForgotPasswordRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  /**
   * The helper here is injectRestServices rather than injectRestService, yet it receives the same
   * shared RestServices object.
   */
  @CanIgnoreReturnValue
  private GiftRepository injectGiftRepository(GiftRepository instance) {
    GiftRepository_MembersInjector.injectRestServices(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private HelpSectionRepository injectHelpSectionRepository(HelpSectionRepository instance) {
    HelpSectionRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InvoiceDetailsRepository injectInvoiceDetailsRepository(InvoiceDetailsRepository instance) {
    InvoiceDetailsRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InvoicesArchiveRepository injectInvoicesArchiveRepository(InvoicesArchiveRepository instance) {
    InvoicesArchiveRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LeasingRepository injectLeasingRepository(LeasingRepository instance) {
    LeasingRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LocaleRepository injectLocaleRepository(LocaleRepository instance) {
    LocaleRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LoginRepository injectLoginRepository(LoginRepository instance) {
    LoginRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MobileServicesRepository injectMobileServicesRepository(MobileServicesRepository instance) {
    MobileServicesRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private NativeLoginRepository injectNativeLoginRepository(NativeLoginRepository instance) {
    NativeLoginRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private NemesisEventsRepository injectNemesisEventsRepository(NemesisEventsRepository instance) {
    NemesisEventsRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PaymentHistoryRepository injectPaymentHistoryRepository(PaymentHistoryRepository instance) {
    PaymentHistoryRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PaymentRepository injectPaymentRepository(PaymentRepository instance) {
    PaymentRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PushServiceRepository injectPushServiceRepository(PushServiceRepository instance) {
    PushServiceRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private RechargePrepaidRepository injectRechargePrepaidRepository(RechargePrepaidRepository instance) {
    RechargePrepaidRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private RegistrationRepository injectRegistrationRepository(RegistrationRepository instance) {
    RegistrationRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ServiceDetailsRepository injectServiceDetailsRepository(ServiceDetailsRepository instance) {
    ServiceDetailsRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ServiceSettingsRepository injectServiceSettingsRepository(ServiceSettingsRepository instance) {
    ServiceSettingsRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SimOperationRepository injectSimOperationRepository(SimOperationRepository instance) {
    SimOperationRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  /**
   * The helper name injectMRestServices differs from the others, but the value assigned is again
   * the shared RestServices.
   */
  @CanIgnoreReturnValue
  private SimReplacementRepository injectSimReplacementRepository(SimReplacementRepository instance) {
    SimReplacementRepository_MembersInjector.injectMRestServices(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TelecomAccountRepository injectTelecomAccountRepository(TelecomAccountRepository instance) {
    TelecomAccountRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TidalRepository injectTidalRepository(TidalRepository instance) {
    TidalRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TroubleTicketRepository injectTroubleTicketRepository(TroubleTicketRepository instance) {
    TroubleTicketRepository_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  /**
   * Hands over the single NotificationsUtil, the same one MainActivity receives.
   */
  @CanIgnoreReturnValue
  private AppFirebaseMessagingService injectAppFirebaseMessagingService(
      AppFirebaseMessagingService instance) {
    AppFirebaseMessagingService_MembersInjector.injectNotificationsUtil(instance, provideNotificationsUtilProvider.get());
    return instance;
  }

  /**
   * Sets two fields on the target: the RestServicesApi built from the shared Retrofit, and the app
   * Context. Requesting providesApiServiceProvider the first time also forces creation of
   * OkHttpClient and Retrofit.
   */
  @CanIgnoreReturnValue
  private RestServices injectRestServices(RestServices instance) {
    RestServices_MembersInjector.injectRestServicesApi(instance, providesApiServiceProvider.get());
    RestServices_MembersInjector.injectContext(instance, provideContextProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    // Repeats the BaseActivity step because this overload is chosen for a MainActivity instead of
    // injectBaseActivity; dropping this line would leave the inherited texts manager field unset.
    BaseActivity_MembersInjector.injectTextsConfigManager(instance, getTextsConfigManagerProvider.get());
    MainActivity_MembersInjector.injectMNotificationsUtil(instance, provideNotificationsUtilProvider.get());
    return instance;
  }

  /**
   * VoucherRepository comes from a DoubleCheck provider, so the three presenters using it share
   * one object and any state it holds.
   */
  @CanIgnoreReturnValue
  private MainActivityPresenter injectMainActivityPresenter(MainActivityPresenter instance) {
    MainActivityPresenter_MembersInjector.injectVoucherRepository(instance, voucherRepositoryProvider.get());
    return instance;
  }

  /**
   * Both eID step presenters share the RestServices instance used by the repositories.
   */
  @CanIgnoreReturnValue
  private FirstEidConsentScreenPresenter injectFirstEidConsentScreenPresenter(
      FirstEidConsentScreenPresenter instance) {
    FirstEidConsentScreenPresenter_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InputEmailMsisdnStepPresenter injectInputEmailMsisdnStepPresenter(
      InputEmailMsisdnStepPresenter instance) {
    InputEmailMsisdnStepPresenter_MembersInjector.injectRestService(instance, providesRestServicesProvider.get());
    return instance;
  }

  /**
   * Same VoucherRepository object as MainActivityPresenter and ConsumptionPresenter receive.
   */
  @CanIgnoreReturnValue
  private VoucherPresenter injectVoucherPresenter(VoucherPresenter instance) {
    VoucherPresenter_MembersInjector.injectVoucherRepository(instance, voucherRepositoryProvider.get());
    return instance;
  }

  /**
   * Same VoucherRepository object as the other two voucher-consuming presenters.
   */
  @CanIgnoreReturnValue
  private ConsumptionPresenter injectConsumptionPresenter(ConsumptionPresenter instance) {
    ConsumptionPresenter_MembersInjector.injectVoucherRepository(instance, voucherRepositoryProvider.get());
    return instance;
  }

  /**
   * The first get() here builds the OkHttpClient, Retrofit, EON service and Context if no earlier
   * call did.
   */
  @CanIgnoreReturnValue
  private EonPresenter injectEonPresenter(EonPresenter instance) {
    EonPresenter_MembersInjector.injectEonRepository(instance, eonRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects the modules for one component; each setter returns the builder for chaining, and
   * build() checks and fills defaults before constructing the component.
   */
  public static final class Builder {
    /**
     * Required: build() throws if this is still null when called.
     */
    public AppModule appModule;

    /**
     * Optional: build() replaces a null value with a new RestServicesApiModule.
     */
    public RestServicesApiModule restServicesApiModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null argument, so a null module
     * fails at this call rather than later in build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same null check as appModule; calling it again overwrites the earlier module.
     */
    public Builder restServicesApiModule(RestServicesApiModule restServicesApiModule) {
      this.restServicesApiModule = Preconditions.checkNotNull(restServicesApiModule);
      return this;
    }

    /**
     * For example, builder().appModule(m).build() succeeds with a default RestServicesApiModule,
     * while builder().build() throws IllegalStateException whose message is AppModule's canonical
     * name followed by " must be set".
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (restServicesApiModule == null) {
        // Writes the default into the builder, so a second build() on the same builder reuses this
        // module object while still producing a separate component with its own cached providers.
        this.restServicesApiModule = new RestServicesApiModule();
      }
      // Passes the builder so initialize() can read both modules; after this the component no
      // longer depends on later changes to the builder's fields.
      return new DaggerAppComponent(this);
    }
  }
}
