/*
 * Wraps the app's eID REST calls for presenters. Each public method starts one asynchronous call
 * through the injected RestServices and answers through a RestCallback built with the presenter.
 * Results come back only through presenter.onDataReceived or presenter.onErrorReceived, each
 * tagged with a fixed code for that operation, so callers get no return value. One shared instance
 * is reachable through getInstance, and every method needs restService to have been injected
 * first.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.request.eidSession.EidSessionRequest;
import bg.lorririo.mobile.data.rest.request.eidValidations.EidValidationRequest;
import bg.lorririo.mobile.data.rest.request.resendMail.ResendEmailRequest;
import bg.lorririo.mobile.data.rest.request.terminateEID.TerminateEIDRequest;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibilityResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidSessionResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidValidationResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

@Singleton
public class EidRepository {
    /**
     * Log tag for the "EMPTY" messages written when a response fails the checks. Transport
     * failures are logged under the fixed tag "DEBUG" instead.
     */
    public final static String TAG = EidRepository.class.getSimpleName();
    /**
     * Created eagerly when the class is initialised. Because the constructor calls
     * App.getAppComponent().inject, the app component has to be ready before anything touches
     * EidRepository, including getInstance.
     */
    public static EidRepository sInstance = new EidRepository();
    /**
     * Filled by the app component's inject call in the constructor and used by every request
     * method. It has to stay visible to this package because EidRepository_MembersInjector assigns
     * it directly.
     */
    @Inject
    public RestServices restService;

    /**
     * Each new instance injects itself, so an instance built directly, not through getInstance,
     * also gets its own restService.
     */
    public EidRepository() {
        App.getAppComponent().inject(EidRepository.this);
    }

    public static String getTag() {
        return TAG;
    }

    public static EidRepository getInstance() {
        return sInstance;
    }


    /**
     * Starts a new eID client session. The presenter receives code 188 with the EidSessionResponse
     * only when it carries both a session id and a URL; for example, a 200 reply whose URL is null
     * is reported as an error with R.string.eid_generic_error.
     */
    public void addNewClient(EidSessionRequest request, final BaseContract.Presenter presenter) {
        restService.addNewClient(request, new RestCallback<EidSessionResponse>(presenter) {
            @Override
            public void onFailure(Call<EidSessionResponse> call, Throwable t) {
                // Retrofit calls onFailure when no HTTP response was obtained or it could not be
                // converted, so this path never sees a status code.
                Log.e("DEBUG", "Error addNewClient details:" + t);
                presenter.onErrorReceived(188, R.string.eid_generic_error);
            }

            @Override
            public void onResponse(Call<EidSessionResponse> call, Response<EidSessionResponse> response) {
                // The inherited RestCallback handling runs before this method inspects the result.
                super.onResponse(call, response);
                if (response != null
                        && response.isSuccessful()
                        && response.body() != null
                        && response.body().getSessionId() != null
                        && response.body().getUrl() != null
                ) {
                    presenter.onDataReceived(188, response.body());
                } else {
                    Log.e(TAG, "Get addNewClient EMPTY");
                    presenter.onErrorReceived(188, R.string.eid_generic_error);
                }
            }
        });
    }

    /**
     * Checks eID eligibility. Any 2xx reply with a body counts as success under code 186, with no
     * check of its contents, and both failure paths use
     * R.string.send_sms_settings_no_action_message.
     */
    public void getCustomerEidEligibility(EidEligibilityRequest request, final BaseContract.Presenter presenter) {
        restService.getCustomerEidEligibility(request, new RestCallback<EidEligibilityResponse>(presenter) {
            @Override
            public void onFailure(Call<EidEligibilityResponse> call, Throwable t) {
                Log.e("DEBUG", "Error getCustomerEidEligibility details:" + t);
                presenter.onErrorReceived(186, R.string.send_sms_settings_no_action_message);
            }

            @Override
            public void onResponse(Call<EidEligibilityResponse> call, Response<EidEligibilityResponse> response) {
                super.onResponse(call, response);
                if (response != null
                        && response.isSuccessful()
                        && response.body() != null
                ) {
                    presenter.onDataReceived(186, response.body());
                } else {
                    Log.e(TAG, "Get getCustomerEidEligibility EMPTY");
                    presenter.onErrorReceived(186, R.string.send_sms_settings_no_action_message);
                }
            }
        });
    }

    /**
     * Looks up an eID profile by the given egn through restService.getEGN. Success needs a 2xx
     * body whose data is non-null and non-empty; otherwise code 183 is reported with -1 as the
     * message argument, where most other operations pass a string resource.
     */
    public void getEidProfileByEGN(BaseContract.Presenter presenter, String egn) {
        restService.getEGN(egn, new RestCallback<EIDProfileResponse>(presenter) {
                    @Override
                    public void onFailure(Call<EIDProfileResponse> call, Throwable t) {
                        Log.e("DEBUG", "Error getEidProfileByEmail details:" + t);
                        presenter.onErrorReceived(183, -1);
                    }

                    @Override
                    public void onResponse(Call<EIDProfileResponse> call, Response<EIDProfileResponse> response) {
                        super.onResponse(call, response);
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null
                                && response.body().getData() != null
                                && !response.body().getData().isEmpty()) {
                            presenter.onDataReceived(183, response.body());
                        } else {
                            Log.e(TAG, "Get Eid Profile By Email. EMPTY");
                            presenter.onErrorReceived(183, -1);
                        }
                    }
                }

        );
    }

    /**
     * Same checks and codes as the egn lookup, keyed by email. All three profile lookups report
     * under 183, so a presenter that runs more than one at once cannot tell the answers apart by
     * code.
     */
    public void getEidProfileByEmail(BaseContract.Presenter presenter, String email) {
        restService.getEidProfileByEmail(email, new RestCallback<EIDProfileResponse>(presenter) {
                    @Override
                    public void onFailure(Call<EIDProfileResponse> call, Throwable t) {
                        Log.e("DEBUG", "Error getEidProfileByEmail details:" + t);
                        presenter.onErrorReceived(183, -1);
                    }

                    @Override
                    public void onResponse(Call<EIDProfileResponse> call, Response<EIDProfileResponse> response) {
                        super.onResponse(call, response);
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null
                                && response.body().getData() != null
                                && !response.body().getData().isEmpty()) {
                            presenter.onDataReceived(183, response.body());
                        } else {
                            Log.e(TAG, "Get Eid Profile By Email. EMPTY");
                            presenter.onErrorReceived(183, -1);
                        }
                    }
                }
        );
    }

    /**
     * Unlike the egn and email lookups, this only requires a non-null body, so a 2xx reply with
     * empty or null data reaches onDataReceived as a success.
     */
    public void getEidProfileByMsisdn(BaseContract.Presenter presenter, String msisdn) {
        restService.getEidProfileByMsisdn(msisdn, new RestCallback<EIDProfileResponse>(presenter) {
                    @Override
                    public void onFailure(Call<EIDProfileResponse> call, Throwable t) {
                        Log.e("DEBUG", "Error getting profile by msisdn :" + t);
                        presenter.onErrorReceived(183, -1);
                    }

                    @Override
                    public void onResponse(Call<EIDProfileResponse> call, Response<EIDProfileResponse> response) {
                        super.onResponse(call, response);
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null) {
                            presenter.onDataReceived(183, response.body());
                        } else {
                            Log.e(TAG, "Get Eid Profile By msisdn. EMPTY");
                            presenter.onErrorReceived(183, -1);
                        }
                    }
                }
        );
    }

    /**
     * Sends the resend request. The raw ResponseBody is handed to the presenter unread under code
     * 184, so any reading of it happens there.
     */
    public void resendEIDConfirmationMail(BaseContract.Presenter presenter, ResendEmailRequest request) {
        restService.resendEIDConfirmationMail(request, new RestCallback<ResponseBody>(presenter) {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("DEBUG", "Error resendEIDConfirmationMail details:" + t);
                        presenter.onErrorReceived(184, -1);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null) {
                            presenter.onDataReceived(184, response.body());
                        } else {
                            Log.e(TAG, "Get resendEIDConfirmationMail EMPTY");
                            presenter.onErrorReceived(184, -1);
                        }
                    }
                }
        );
    }

    /**
     * Sends the termination request. As with the eligibility check, both failure paths use
     * R.string.send_sms_settings_no_action_message, here under code 181.
     */
    public void terminateEID(BaseContract.Presenter presenter, TerminateEIDRequest request) {
        restService.terminateEID(request, new RestCallback<ResponseBody>(presenter) {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("DEBUG", "Error terminateEID details:" + t);
                        presenter.onErrorReceived(181, R.string.send_sms_settings_no_action_message);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null) {
                            presenter.onDataReceived(181, response.body());
                        } else {
                            Log.e(TAG, "Get terminateEID. EMPTY");
                            presenter.onErrorReceived(181, R.string.send_sms_settings_no_action_message);
                        }
                    }
                }
        );
    }

    /**
     * Success under code 187 only checks that data is non-null, with no emptiness check as in the
     * egn and email lookups.
     */
    public void validateEidProfile(EidValidationRequest request, final BaseContract.Presenter presenter) {
        restService.validateEidProfile(request, new RestCallback<EidValidationResponse>(presenter) {
            @Override
            public void onFailure(Call<EidValidationResponse> call, Throwable t) {
                Log.e("DEBUG", "Error validateEidProfile details:" + t);
                presenter.onErrorReceived(187, R.string.eid_generic_error);
            }

            @Override
            public void onResponse(Call<EidValidationResponse> call, Response<EidValidationResponse> response) {
                super.onResponse(call, response);
                if (response != null
                        && response.isSuccessful()
                        && response.body() != null
                        && response.body().getData() != null
                ) {
                    presenter.onDataReceived(187, response.body());
                } else {
                    Log.e(TAG, "Get validateEidProfile EMPTY");
                    presenter.onErrorReceived(187, R.string.eid_generic_error);
                }
            }
        });
    }

}
