/*
 * Dagger component for the whole app, joining the bindings of AppModule and RestServicesApiModule.
 * It declares only members-injection methods: each takes an object built elsewhere, such as a
 * repository, presenter, activity or service, and fills its @Inject fields from those two modules.
 * App builds one instance in onCreate and keeps it in a static field, so callers reach it through
 * App.getAppComponent and must not do so before then. Because the component is @Singleton,
 * bindings marked @Singleton, such as the OkHttpClient, Retrofit and the REST service interfaces,
 * are created once and shared by every object injected through it.
 */
package bg.lorririo.mobile.data.di.component;

import bg.lorririo.mobile.data.di.module.AppModule;
import bg.lorririo.mobile.data.di.module.RestServicesApiModule;
import bg.lorririo.mobile.data.firebase.AppFirebaseMessagingService;
import bg.lorririo.mobile.data.repository.ActionHistoryRepository;
import bg.lorririo.mobile.data.repository.AppVersionRepository;
import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.repository.BoltOnRepository;
import bg.lorririo.mobile.data.repository.ChangePasswordRepository;
import bg.lorririo.mobile.data.repository.ChangeUsernameRepository;
import bg.lorririo.mobile.data.repository.ConfigTextsRepository;
import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.repository.EonRepository;
import bg.lorririo.mobile.data.repository.ForgotPasswordRepository;
import bg.lorririo.mobile.data.repository.GiftRepository;
import bg.lorririo.mobile.data.repository.HelpSectionRepository;
import bg.lorririo.mobile.data.repository.InvoiceDetailsRepository;
import bg.lorririo.mobile.data.repository.InvoicesArchiveRepository;
import bg.lorririo.mobile.data.repository.LeasingRepository;
import bg.lorririo.mobile.data.repository.LocaleRepository;
import bg.lorririo.mobile.data.repository.LoginRepository;
import bg.lorririo.mobile.data.repository.MobileServicesRepository;
import bg.lorririo.mobile.data.repository.NativeLoginRepository;
import bg.lorririo.mobile.data.repository.NemesisEventsRepository;
import bg.lorririo.mobile.data.repository.PaymentHistoryRepository;
import bg.lorririo.mobile.data.repository.PaymentRepository;
import bg.lorririo.mobile.data.repository.PushServiceRepository;
import bg.lorririo.mobile.data.repository.RechargePrepaidRepository;
import bg.lorririo.mobile.data.repository.RegistrationRepository;
import bg.lorririo.mobile.data.repository.ServiceDetailsRepository;
import bg.lorririo.mobile.data.repository.ServiceSettingsRepository;
import bg.lorririo.mobile.data.repository.SimOperationRepository;
import bg.lorririo.mobile.data.repository.SimReplacementRepository;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository;
import bg.lorririo.mobile.data.repository.TidalRepository;
import bg.lorririo.mobile.data.repository.TroubleTicketRepository;
import bg.lorririo.mobile.data.repository.VoucherRepository;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.mock.BaseMockResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.consumption.ConsumptionFragment;
import bg.lorririo.mobile.ui.consumption.ConsumptionPresenter;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step.FirstEidConsentScreenPresenter;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.input_email_msisdn_step.InputEmailMsisdnStepPresenter;
import bg.lorririo.mobile.ui.eon.EonPresenter;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.MainActivityPresenter;
import bg.lorririo.mobile.ui.voucher.VoucherPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, RestServicesApiModule.class})
public interface AppComponent {

    // Members injection fills an existing instance and returns nothing, so the object passed in is
    // changed in place and no new one is created.
    void inject(AppFirebaseMessagingService service);

    // Dagger fills only the @Inject fields of the declared parameter type and its superclasses, so
    // each concrete class needs its own method here; passing a subclass to a method declared for
    // its parent leaves the subclass's own fields empty.
    void inject(ActionHistoryRepository repository);

    void inject(AppVersionRepository repository);

    void inject(BillingAccountRepository repository);

    void inject(BoltOnRepository repository);

    void inject(ChangePasswordRepository repository);

    void inject(ChangeUsernameRepository repository);

    void inject(EonRepository repository);

    void inject(ForgotPasswordRepository repository);

    void inject(GiftRepository repository);

    void inject(InvoicesArchiveRepository repository);

    void inject(InvoiceDetailsRepository repository);

    void inject(LoginRepository repository);

    void inject(NativeLoginRepository repository);

    void inject(NemesisEventsRepository repository);

    void inject(PaymentHistoryRepository repository);

    void inject(PushServiceRepository repository);

    void inject(RegistrationRepository repository);

    void inject(RechargePrepaidRepository repository);

    void inject(ServiceSettingsRepository repository);

    void inject(TelecomAccountRepository repository);

    void inject(LeasingRepository repository);

    void inject(TidalRepository repository);

    void inject(SimOperationRepository repository);

    void inject(EidRepository repository);

    void inject(VoucherRepository repository);

    void inject(MobileServicesRepository repository);

    void inject(PaymentRepository paymentRepository);

    void inject(HelpSectionRepository helpSectionRepository);

    void inject(TroubleTicketRepository troubleTicketRepository);

    void inject(AssetsUsageRepository assetsUsageRepository);

    void inject(ServiceDetailsRepository serviceDetailsRepository);

    void inject(SimReplacementRepository simReplacementRepository);

    void inject(ConfigTextsRepository configTextsRepository);

    void inject(LocaleRepository localeRepository);

    // RestServicesApiModule provides RestServices by calling its constructor directly, so Dagger
    // never fills its fields on that path; this method is how such an instance gets its
    // dependencies.
    void inject(RestServices services);

    // Listed beside the real repositories, so this class draws from the same graph and the same
    // singleton instances as the rest of the app.
    void inject(BaseMockResponse baseMockResponse);
    //Presenters
    void inject(VoucherPresenter voucherPresenter);

    // Presenters are filled in place like the repositories; one built before App.onCreate has run
    // finds getAppComponent returning null.
    void inject(ConsumptionPresenter consumptionPresenter);

    void inject(EonPresenter eonPresenter);

    void inject(InputEmailMsisdnStepPresenter inputEmailMsisdnStepPresenter);

    void inject(FirstEidConsentScreenPresenter firstEidConsentScreenPresenter);

    // Activities
    void inject(BaseActivity baseActivity);

    // Fields MainActivity inherits from its superclasses are filled by this call too, so they need
    // no separate call through the BaseActivity method.
    void inject(MainActivity mainActivity);

    // Each method is implemented in the generated component at compile time, so a class that newly
    // needs injection needs a method here and a rebuild.
    void inject(MainActivityPresenter mainActivityPresenter);

    // Fragments
    void inject(ConsumptionFragment consumptionFragment);

}
