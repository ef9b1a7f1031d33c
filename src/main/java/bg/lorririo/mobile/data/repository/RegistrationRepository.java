/*
 * Sends each step of a multi-step registration flow to the REST layer and reports the outcome to
 * the calling presenter. Every public method hands a RegisterForm, or in one case a plain id
 * string, to one RestServices call together with an anonymous RestCallback bound to the same
 * presenter. When that call completes, the callback forwards the body through onDataReceived or a
 * string resource through onErrorReceived, always tagged with an integer code fixed for that
 * method so the presenter can tell which request answered. RestServices is filled by the app
 * component inside the constructor, and one eagerly built instance is shared through getInstance.
 * Nothing here enforces the order of steps; the caller decides it.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;
import bg.lorririo.mobile.data.rest.response.registration.billingaccount.RegisterBillingAccount;
import bg.lorririo.mobile.data.rest.response.registration.ebill.RegisterEBill;
import bg.lorririo.mobile.data.rest.response.registration.email.RegisterEmail;
import bg.lorririo.mobile.data.rest.response.registration.idnumber.RegisterIdNumber;
import bg.lorririo.mobile.data.rest.response.registration.phone.RegisterPhone;
import bg.lorririo.mobile.data.rest.response.registration.sms.RegisterSms;
import bg.lorririo.mobile.data.rest.response.registration.virtual.RegisterVirtualUserMobile;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RegistrationRepository {

    /**
     * Log tag for every failure message in this class; the anonymous callbacks read it through
     * getTag.
     */
    public static final String TAG = "RegistrationRepository";
    /**
     * Created during class initialization, which runs the constructor and therefore needs App's
     * component to be available the first time this class is touched. The constructor is public,
     * so further instances can exist alongside this one.
     */
    public static RegistrationRepository sInstance = new RegistrationRepository();

    /**
     * Assigned by the component through the generated members injector while the constructor runs.
     * Every request method dereferences it without a check, so it has to be non-null before any of
     * them is called.
     */
    @Inject
    public RestServices restService;

    public static final int REGISTER_ERROR_CODE = 9602;

    /**
     * Injection happens here rather than in the caller, so an instance is fully wired as soon as
     * it is constructed.
     */
    public RegistrationRepository() {
        App.getAppComponent().inject(this);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Only returns the instance built at class initialization; it never creates a new one.
     */
    public static RegistrationRepository getInstance() {
        return sInstance;
    }

    /**
     * Email step: a successful HTTP response passes the RegisterEmail body to the presenter under
     * code 143, and anything else reports registration_error_message under the same code. For
     * example, a 200 with body B gives onDataReceived(143, B), while a 400 gives
     * onErrorReceived(143, registration_error_message). The body is forwarded unchecked, so it can
     * be null on a successful reply with no content.
     */
    public void sendRegisterEmail(final BaseContract.Presenter presenter,
            final RegisterForm registerEmailData) {
        restService.sendRegisterEmail(registerEmailData, new RestCallback<RegisterEmail>(presenter) {
            @Override
            public void onResponse(Call<RegisterEmail> call,
                    Response<RegisterEmail> response) {
                // The base RestCallback handling runs first for every response, successful or not,
                // and only then does this step choose which presenter callback to use.
                super.onResponse(call, response);
                // The null check guards against a missing response object. Any non-2xx status also
                // lands in the else branch, so a server rejection and a transport failure in
                // onFailure look identical to the presenter.
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(143, response.body());
                } else {
                    presenter.onErrorReceived(143,
                            R.string.registration_error_message);
                }
            }

            // Reached when no HTTP response was produced at all. Only a fixed message is logged,
            // not the throwable, and the presenter gets the same code and message as for an HTTP
            // error.
            @Override
            public void onFailure(Call<RegisterEmail> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: send email failed");
                presenter.onErrorReceived(143,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * SMS code step: the body is passed on as RegisterSms under code 151. This is a different
     * request and a different code from generateSmsCode, which uses 150.
     */
    public void sendSmsCode(final BaseContract.Presenter presenter, final RegisterForm registerSmsData) {
        restService.sendSmsCode(registerSmsData, new RestCallback<RegisterSms>(presenter) {
            @Override
            public void onResponse(Call<RegisterSms> call,
                    Response<RegisterSms> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(151, response.body());
                } else {
                    presenter.onErrorReceived(151,
                            R.string.registration_error_message);
                }
            }

            @Override
            public void onFailure(Call<RegisterSms> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: send sms code failed");
                presenter.onErrorReceived(151,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * Id step form: a successful RegisterIdNumber body goes to the presenter under code 145, and
     * every failure path uses the generic registration message.
     */
    public void sendRegisterIdNumber(final BaseContract.Presenter presenter, final RegisterForm registerIdNumberForm) {
        restService.sendRegisterId(registerIdNumberForm, new RestCallback<RegisterIdNumber>(presenter) {
            @Override
            public void onResponse(Call<RegisterIdNumber> call,
                    Response<RegisterIdNumber> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(145, response.body());
                } else {
                    presenter.onErrorReceived(145,
                            R.string.registration_error_message);
                }
            }

            @Override
            public void onFailure(Call<RegisterIdNumber> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: send info for id step failed");
                presenter.onErrorReceived(145,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * Unlike the other steps, this takes the raw id string instead of a form and calls getEGN. The
     * reply is an EIDProfileResponse under code 164, and both failure paths report
     * registration_type_egn_error rather than the generic registration message.
     */
    public void validateRegisterIdNumber(final BaseContract.Presenter presenter, final String idNumber) {
        restService.getEGN(idNumber, new RestCallback<EIDProfileResponse>(presenter) {
            @Override
            public void onResponse(Call<EIDProfileResponse> call,
                    Response<EIDProfileResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(164, response.body());
                } else {
                    presenter.onErrorReceived(164,
                            R.string.registration_type_egn_error);
                }
            }

            @Override
            public void onFailure(Call<EIDProfileResponse> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: validate EGN step failed");
                presenter.onErrorReceived(164,
                        R.string.registration_type_egn_error);
            }
        });
    }

    /**
     * Phone number step: the RegisterPhone body goes out under code 147. The follow-up
     * updateRegisterPhoneStep reports under its own code, 148.
     */
    public void sendRegisterPhoneNumber(final BaseContract.Presenter presenter,
            final RegisterForm registerPhoneNumberForm) {
        restService.sendPhoneNumber(registerPhoneNumberForm, new RestCallback<RegisterPhone>(presenter) {
            @Override
            public void onResponse(Call<RegisterPhone> call,
                    Response<RegisterPhone> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(147, response.body());
                } else {
                    presenter.onErrorReceived(147,
                            R.string.registration_error_message);
                }
            }

            @Override
            public void onFailure(Call<RegisterPhone> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: send info for phone step failed");
                presenter.onErrorReceived(147,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * Virtual user password step: the RegisterVirtualUserMobile body is reported under code 157.
     * The matching update method uses 156.
     */
    public void sendRegisterVirtualUserPassword(final BaseContract.Presenter presenter,
            final RegisterForm registerVirtualUserPasswordForm) {
        restService.sendRegisterVirtualUserPasswordStep(registerVirtualUserPasswordForm,
                new RestCallback<RegisterVirtualUserMobile>(presenter) {
                    @Override
                    public void onResponse(Call<RegisterVirtualUserMobile> call,
                            Response<RegisterVirtualUserMobile> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(157,
                                    response.body());
                        } else {
                            presenter.onErrorReceived(157,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterVirtualUserMobile> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: send virtual user password failed");
                        presenter.onErrorReceived(157,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * Here the response is typed as RegisterForm, so the presenter receives a form object under
     * code 154 rather than a step-specific response class.
     */
    public void sendConfirmationEmail(final BaseContract.Presenter presenter,
            final RegisterForm registerConfirmationEmailForm) {
        restService.sendConfirmationEmail(registerConfirmationEmailForm,
                new RestCallback<RegisterForm>(presenter) {
                    @Override
                    public void onResponse(Call<RegisterForm> call,
                            Response<RegisterForm> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(154,
                                    response.body());
                        } else {
                            presenter.onErrorReceived(154,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterForm> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: send confirmation email failed");
                        presenter.onErrorReceived(154,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * Asks the server to generate an SMS code and forwards the returned RegisterForm under code
     * 150. The code itself is sent back later through sendSmsCode.
     */
    public void generateSmsCode(final BaseContract.Presenter presenter,
            final RegisterForm registerGenerateSmsCodeForm) {
        restService.generateSmsCode(registerGenerateSmsCodeForm,
                new RestCallback<RegisterForm>(presenter) {
                    @Override
                    public void onResponse(Call<RegisterForm> call,
                            Response<RegisterForm> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(150,
                                    response.body());
                        } else {
                            presenter.onErrorReceived(150,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterForm> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: generate sms code failed");
                        presenter.onErrorReceived(150,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * The raw ResponseBody is never read. On success the presenter gets null as its data under
     * code 144, so only the fact that the call succeeded is passed on.
     */
    public void sendRegisterPassword(final BaseContract.Presenter presenter,
            final RegisterForm registerPasswordForm) {
        restService.sendRegisterPassword(registerPasswordForm,
                new RestCallback<ResponseBody>(presenter) {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                            Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(144, null);
                        } else {
                            presenter.onErrorReceived(144,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: send password failed");
                        presenter.onErrorReceived(144,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * Billing account step: the RegisterBillingAccount body is reported under code 155, and the
     * related update method uses 159.
     */
    public void sendRegisterBillingAccount(final BaseContract.Presenter presenter,
            final RegisterForm registerBillingAccountForm) {
        restService.sendBillingAccount(registerBillingAccountForm,
                new RestCallback<RegisterBillingAccount>(presenter) {
                    @Override
                    public void onResponse(Call<RegisterBillingAccount> call,
                            Response<RegisterBillingAccount> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(155,
                                    response.body());
                        } else {
                            presenter.onErrorReceived(155,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterBillingAccount> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: send info for billing account step failed");
                        presenter.onErrorReceived(155,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * E-bill step: the RegisterEBill body goes out under code 153, and the update counterpart
     * updateEBillStep uses 152.
     */
    public void sendEBill(final BaseContract.Presenter presenter, final RegisterForm registerEBillForm) {
        restService.sendEBill(registerEBillForm, new RestCallback<RegisterEBill>(presenter) {
            @Override
            public void onResponse(Call<RegisterEBill> call,
                    Response<RegisterEBill> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(153, response.body());
                } else {
                    presenter.onErrorReceived(153,
                            R.string.registration_error_message);
                }
            }

            @Override
            public void onFailure(Call<RegisterEBill> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: send E-bill failed");
                presenter.onErrorReceived(153,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * Moves the flow to the phone step. The response body is discarded, and success is signalled
     * with null data under code 148.
     */
    public void updateRegisterPhoneStep(final BaseContract.Presenter presenter,
            final RegisterForm updateRegisterPhoneForm) {
        restService.updatePhoneStep(updateRegisterPhoneForm,
                new RestCallback<ResponseBody>(presenter) {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                            Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(148, null);
                        } else {
                            presenter.onErrorReceived(148,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: move to phone step failed");
                        presenter.onErrorReceived(148,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * Moves the flow to the id step. Unlike the other update methods typed as ResponseBody, this
     * one parses a RegisterForm and passes it on under code 146.
     */
    public void updateRegisterIdStep(final BaseContract.Presenter presenter,
            final RegisterForm updateRegisterIdForm) {
        restService.updateIdStep(updateRegisterIdForm, new RestCallback<RegisterForm>(presenter) {
            @Override
            public void onResponse(Call<RegisterForm> call,
                    Response<RegisterForm> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(146, response.body());
                } else {
                    presenter.onErrorReceived(146,
                            R.string.registration_error_message);
                }
            }

            @Override
            public void onFailure(Call<RegisterForm> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: move to id step failed");
                presenter.onErrorReceived(146,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * Shares code 144 with sendRegisterPassword, so the presenter cannot tell the two apart by
     * code alone. On success nothing is reported; only an unsuccessful response or a failure
     * reaches the presenter.
     */
    public void updatePasswordStep(final BaseContract.Presenter presenter,
            final RegisterForm updateRegisterPasswordForm) {
        restService.updateRegisterPassword(updateRegisterPasswordForm,
                new RestCallback<ResponseBody>(presenter) {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                            Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        // A null response also returns here without any presenter callback, which
                        // is the reverse of the other methods, where null falls into the error
                        // branch.
                        if (response == null || response.isSuccessful()) {
                            return;
                        }
                        presenter.onErrorReceived(144,
                                R.string.registration_error_message);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: update password step failed");
                        presenter.onErrorReceived(144,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * Unlike the other ResponseBody-typed steps, which send null, this hands the unread OkHttp
     * ResponseBody to the presenter under code 152, so reading or closing it falls to that side.
     */
    public void updateEBillStep(final BaseContract.Presenter presenter, final RegisterForm updateEBillForm) {
        restService.updateEBIllStep(updateEBillForm, new RestCallback<ResponseBody>(presenter) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(152, response.body());
                } else {
                    presenter.onErrorReceived(152,
                            R.string.registration_error_message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: update E-bill step failed");
                presenter.onErrorReceived(152,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * Billing account update: no body is forwarded, and success is signalled as null data under
     * code 159.
     */
    public void updateBillingAccountStep(final BaseContract.Presenter presenter,
            final RegisterForm updateBillingAccountForm) {
        restService.updateBillingAccountStep(updateBillingAccountForm,
                new RestCallback<ResponseBody>(presenter) {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                            Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(159, null);
                        } else {
                            presenter.onErrorReceived(159,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: move to e_bill step failed");
                        presenter.onErrorReceived(159,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * Virtual user password update: the returned RegisterForm is passed on under code 156,
     * separate from the 157 used when the password step is first sent.
     */
    public void updateRegisterVirtualUserPasswordStep(final BaseContract.Presenter presenter,
            final RegisterForm updateRegisterVirtualUserPasswordForm) {
        restService.updateRegisterVirtualUserPasswordStep(updateRegisterVirtualUserPasswordForm,
                new RestCallback<RegisterForm>(presenter) {
                    @Override
                    public void onResponse(Call<RegisterForm> call,
                            Response<RegisterForm> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(156,
                                    response.body());
                        } else {
                            presenter.onErrorReceived(156,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterForm> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: update virtual user password failed");
                        presenter.onErrorReceived(156,
                                R.string.registration_error_message);
                    }
                });
    }

    /**
     * SMS step update: the response body is dropped, and success is reported as null data under
     * code 149.
     */
    public void updateSmsStep(final BaseContract.Presenter presenter, final RegisterForm updateSmsCodeForm) {
        restService.updateSmsStep(updateSmsCodeForm, new RestCallback<ResponseBody>(presenter) {
            @Override
            public void onResponse(Call<ResponseBody> call,
                    Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(149, null);
                } else {
                    presenter.onErrorReceived(149,
                            R.string.registration_error_message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(RegistrationRepository.getTag(), "Registration: update sms step failed");
                presenter.onErrorReceived(149,
                        R.string.registration_error_message);
            }
        });
    }

    /**
     * Manual authentication update: the returned RegisterForm goes to the presenter under code
     * 158, and every failure uses the generic registration message with that same code.
     */
    public void updateManualAuthentication(final BaseContract.Presenter presenter,
            final RegisterForm updateManualAuthenticationForm) {
        restService.updateManualAuthentication(updateManualAuthenticationForm,
                new RestCallback<RegisterForm>(presenter) {
                    @Override
                    public void onResponse(Call<RegisterForm> call,
                            Response<RegisterForm> response) {
                        super.onResponse(call, response);
                        if (response != null && response.isSuccessful()) {
                            presenter.onDataReceived(158,
                                    response.body());
                        } else {
                            presenter.onErrorReceived(158,
                                    R.string.registration_error_message);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterForm> call, Throwable t) {
                        Log.e(RegistrationRepository.getTag(), "Registration: upadate manual authentication failed");
                        presenter.onErrorReceived(158,
                                R.string.registration_error_message);
                    }
                });
    }

}
