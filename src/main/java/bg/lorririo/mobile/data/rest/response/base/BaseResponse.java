/*
 * Contract for response objects that convert themselves into a BaseItem model.
 */
package bg.lorririo.mobile.data.rest.response.base;

import bg.lorririo.mobile.data.model.base.BaseItem;

public interface BaseResponse {

    BaseItem convertTo();

}
