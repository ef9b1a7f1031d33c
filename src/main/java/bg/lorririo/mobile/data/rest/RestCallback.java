/*
 * Base Retrofit callback that handles an unauthorized response in one place before a subclass
 * looks at the result.
 */
package bg.lorririo.mobile.data.rest;

import bg.lorririo.mobile.data.rest.cache.CacheManager;
import bg.lorririo.mobile.ui.base.BaseContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onFailure is left abstract, so every subclass must supply it.
 */
public abstract class RestCallback<T> implements Callback<T> {

    public BaseContract.Presenter mPresenter;

    public RestCallback(BaseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only a 401 is handled: the presenter is told, and the code is stored in CacheManager
        // under UNAUTHORIZED_HTTP_TAG; subclasses must call super.onResponse to keep this.
        if (response != null && !response.isSuccessful() && response.code() == 401) {
            mPresenter.onUnauthorizedError();
            CacheManager.getInstance().insertValue(CacheManager.UNAUTHORIZED_HTTP_TAG, response.code());
        }
    }
}
