/*
 * Declares the HTTP endpoints that Retrofit turns into calls, each returning an RxJava Observable
 * that sends its request when subscribed and emits one parsed response. POST methods send their
 * arguments as form fields and GET methods send them as query parameters. Every call except
 * doCheckUsername and doResendPin carries the bearer token as a plain token field or parameter,
 * not as a header. Paths are relative, so the host and any service prefix come from the base URL
 * of the ChargeNetService instance that built the proxy; calling a method on the wrong instance
 * sends it to the wrong path.
 */
package com.mimenix.chargenet.model.rest;

import com.mimenix.chargenet.model.response.BalanceHistoryResponse;
import com.mimenix.chargenet.model.response.BaseResponse;
import com.mimenix.chargenet.model.response.CardResponse;
import com.mimenix.chargenet.model.response.ChargePointStatusResponse;
import com.mimenix.chargenet.model.response.CustomerResponse;
import com.mimenix.chargenet.model.response.LocationListResponse;
import com.mimenix.chargenet.model.response.LoginResponse;
import com.mimenix.chargenet.model.response.MQTTDataResponse;
import com.mimenix.chargenet.model.response.NewsResponse;
import com.mimenix.chargenet.model.response.OngoingChargeResponse;
import com.mimenix.chargenet.model.response.PromotionResponse;
import com.mimenix.chargenet.model.response.StartChargingResponse;
import com.mimenix.chargenet.model.response.SummaryResponse;
import com.mimenix.chargenet.model.response.TransactionListResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChargeNetAPI {
    /**
     * Field names are sent exactly as written, so UserName and Password stay capitalised here
     * while the other endpoints use lower-case userName.
     */
    @FormUrlEncoded
    @POST("LoginController.asmx/CheckLoginPOSTJSON")
    Observable<LoginResponse> doLoginAPI(@Field("UserName") String userName, @Field("Password") String password, @Field("token") String bearerToken, @Field("loginMode") String loginMode);

    /**
     * Sends seventeen form fields; Retrofit drops a field whose argument is null from the body
     * instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("UserController.asmx/AddCustomerJSON")
    Observable<BaseResponse> doCreateAccountAPI(@Field("userName") String userName, @Field("password") String password, @Field("token") String bearerToken,
                                                @Field("gender") String gender, @Field("title") String title, @Field("mobile") String mobile, @Field("email") String email,
                                                @Field("organizationAddress") String organizationAddress, @Field("organizationName") String organizationName, @Field("telephone") String telephone,
                                                @Field("lastName") String lastName, @Field("firstName") String firstName, @Field("country") String country, @Field("address") String address,
                                                @Field("profilePicUrl") String profilePicUrl, @Field("rfid") String rfid, @Field("status") String status);

    @FormUrlEncoded
    @POST("UserController.asmx/SendResetPasswordEmail")
    Observable<BaseResponse> doResetPassword(@Field("userName") String userName, @Field("token") String bearerToken);

    @FormUrlEncoded
    @POST("LoginController.asmx/LogOut")
    Observable<BaseResponse> doLogOut(@Field("loginID") String loginID, @Field("token") String bearerToken);

    @GET("UserController.asmx/GetCustomerJSON")
    Observable<CustomerResponse> getCustomer(@Query("userName") String userName, @Query("token") String bearerToken);

    /**
     * Unlike account creation, the update identifies the customer by userID, names the picture
     * field picURL instead of profilePicUrl, and sends no status.
     */
    @FormUrlEncoded
    @POST("UserController.asmx/UpdateCustomerJSON")
    Observable<BaseResponse> doUpdateCustomer(@Field("userID") String userID, @Field("password") String password, @Field("token") String bearerToken,
                                              @Field("gender") String gender, @Field("title") String title, @Field("mobile") String mobile, @Field("email") String email,
                                              @Field("organizationAddress") String organizationAddress, @Field("organizationName") String organizationName, @Field("telephone") String telephone,
                                              @Field("lastName") String lastName, @Field("firstName") String firstName, @Field("country") String country, @Field("address") String address,
                                              @Field("picURL") String picURL, @Field("rfid") String rfid);

    /**
     * doCheckEmail sends only the email, while doCheckDuplicateEmail below also sends the userID
     * of the account being checked.
     */
    @FormUrlEncoded
    @POST("UserController.asmx/DoesEmailExist")
    Observable<BaseResponse> doCheckEmail(@Field("email") String email, @Field("token") String bearerToken);

    @FormUrlEncoded
    @POST("UserController.asmx/IsDuplicateEmail")
    Observable<BaseResponse> doCheckDuplicateEmail(@Field("userID") String userID, @Field("email") String email, @Field("token") String bearerToken);

    /**
     * Carries no token field; doResendPin is the only other endpoint here without one.
     */
    @FormUrlEncoded
    @POST("UserController.asmx/CheckUserNameJSON")
    Observable<BaseResponse> doCheckUsername(@Field("userName") String userName);

    /**
     * The activation pin travels as a string form field next to the userID.
     */
    @FormUrlEncoded
    @POST("UserController.asmx/ActivateUser")
    Observable<BaseResponse> doActivateUser(@Field("userID") String userID, @Field("pin") String pin, @Field("token") String bearerToken);

    @FormUrlEncoded
    @POST("UserController.asmx/ResendActivationEmail")
    Observable<BaseResponse> doResendPin(@Field("userID") String userID, @Field("userName") String userName);

    /**
     * Parsed only as BaseResponse, so Gson fills nothing beyond what that base type declares.
     */
    @GET("UserController.asmx/GetBalance")
    Observable<BaseResponse> getBalance(@Query("userID") String userID, @Query("token") String bearerToken);

    /**
     * limit and offset are ints sent as decimal text, for example limit=20&offset=40 in the query
     * string.
     */
    @GET("TransactionHandler.asmx/GetTransactionsByUserID")
    Observable<TransactionListResponse> getTransactions(@Query("userID") String userID, @Query("limit") int limit,
                                                        @Query("offset") int offset, @Query("token") String bearerToken);

    @GET("TransactionHandler.asmx/GetBalancesByUserID")
    Observable<BalanceHistoryResponse> getBalanceHistory(@Query("userID") String userID, @Query("limit") int limit,
                                                                @Query("offset") int offset, @Query("token") String bearerToken);

    @GET("TransactionHandler.asmx/GetSummary")
    Observable<SummaryResponse> getSummary(@Query("userID") String userID, @Query("token") String bearerToken);

    /**
     * Sent as a POST with form fields even though it only reads data.
     */
    @FormUrlEncoded
    @POST("ChargerHandler.asmx/ShowAllChargePointDataByUser") //Show All ChargePoints
    Observable<LocationListResponse> getActiveChargingPointLocations(@Field("userID") String userID, @Field("token") String bearerToken);

    /**
     * deviceID and deviceType are passed through as caller-supplied strings.
     */
    @FormUrlEncoded
    @POST("UserController.asmx/AddDeviceByUserID")
    Observable<BaseResponse> doAddDeviceByUserId(@Field("userID") String userID, @Field("deviceID") String deviceID, @Field("deviceType") String deviceType, @Field("token") String bearerToken);

    @FormUrlEncoded
    @POST("UserController.asmx/AddRFIDByUserID")
    Observable<BaseResponse> doAddRFID(@Field("userID") String userID, @Field("rfid") String rfid, @Field("token") String bearerToken);

    /**
     * The int rating is written into the form body as text, for example rating=4.
     */
    @FormUrlEncoded
    @POST("TransactionHandler.asmx/UpdateRating")
    Observable<BaseResponse> doRating(@Field("transactionID") String transactionID, @Field("rating") int rating, @Field("token") String bearerToken);

    /**
     * value is a string, so the favourite flag reaches the server as whatever text the caller
     * supplies.
     */
    @FormUrlEncoded
    @POST("ChargerHandler.asmx/SetFavourite")
    Observable<BaseResponse> doFavourite(@Field("userID") String userID, @Field("chargePointReferenceID") String chargePointReferenceID, @Field("value") String value, @Field("token") String bearerToken);

    /**
     * Listing cards takes the userID, while the delete and default-selection calls below address a
     * single card by cardID.
     */
    @FormUrlEncoded
    @POST("UserController.asmx/GetGenieCardsByUserID")
    Observable<CardResponse> doGetGenieCards(@Field("userID") String userID, @Field("token") String bearerToken);

    @FormUrlEncoded
    @POST("UserController.asmx/DeleteCardByCardID")
    Observable<BaseResponse> doDeleteGenieCards(@Field("cardID") String cardID, @Field("token") String bearerToken);

    @FormUrlEncoded
    @POST("UserController.asmx/MakeGenieCardDefault")
    Observable<BaseResponse> doChangePrimaryGenieCard(@Field("cardID") String cardID, @Field("token") String bearerToken);

    /**
     * The reply type, ChargePointStatusResponse, adds mobilePin and userId to the base response
     * fields.
     */
    @GET("ChargerHandler.asmx/IsChargePointBusy")
    Observable<ChargePointStatusResponse> getChargePointStatus(@Query("userID") String userID, @Query("chargePointReferenceID") String chargePointReferenceID, @Query("token") String bearerToken);

    /**
     * Starting sends chargePointReferenceID, whereas stopping below names the same kind of value
     * chargePointReference and adds energy and time as preformatted strings.
     */
    @FormUrlEncoded
    @POST("ChargerHandler.asmx/StartTransaction")
    Observable<StartChargingResponse> doStartTransaction(@Field("userReferenceID") String userReferenceID, @Field("chargePointReferenceID") String chargePointReferenceID, @Field("token") String bearerToken);

    @FormUrlEncoded
    @POST("ChargerHandler.asmx/StopTransaction")
    Observable<BaseResponse> doStopTransaction(@Field("userReferenceID") String userReferenceID, @Field("energyString") String energyString,
                                                 @Field("chargePointReference") String chargePointReference, @Field("timeString") String timeString, @Field("token") String bearerToken);

    @GET("ChargerHandler.asmx/GetOngoingCharge")
    Observable<OngoingChargeResponse> getOnGoingCharge(@Query("userID") String userID, @Query("token") String bearerToken);

    /**
     * Takes only the token and returns the certificate, key and keystore data as an
     * MQTTDataResponse.
     */
    @GET("ConfigurationHandler.asmx/GetAuthenticationDataMQTTAmazon")
    Observable<MQTTDataResponse> getMQTTData(@Query("token") String bearerToken);

    /**
     * Has no .asmx prefix because the Promotion base URL already ends with the promotion service
     * path, so it resolves correctly only through getPromotionInstance().
     */
    @GET("GetPromotionsByUserID")
    Observable<PromotionResponse> getPromotions(@Query("userID") String userID, @Query("token") String bearerToken);

    /**
     * Like getPromotions, the path is relative to the Promotion base URL.
     */
    @FormUrlEncoded
    @POST("RedeemPromotion")
    Observable<BaseResponse> doRedeemPromotion(@Field("promotionID") String promotionID, @Field("couponID") String couponID, @Field("chargePointOwnerID") String chargePointOwnerID, @Field("userID") String userID, @Field("token") String bearerToken);

    /**
     * newsIDList is a single string field, so the caller must join several IDs into one value;
     * isSeen is also sent as text.
     */
    @FormUrlEncoded
    @POST("NewsHandler.asmx/updateSeenMultiple")
    Observable<BaseResponse> doUpdateSeenMultiple(@Field("userID") String userID, @Field("newsIDList") String newsIDList, @Field("isSeen") String isSeen, @Field("token") String bearerToken);

    /**
     * Reads news through a POST with form fields rather than a GET.
     */
    @FormUrlEncoded
    @POST("NewsHandler.asmx/getNewsByUser")
    Observable<NewsResponse> getNewsByUserId(@Field("userID") String userID, @Field("token") String bearerToken);
}
