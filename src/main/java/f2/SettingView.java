package f2;

/**
 * The settings screen, as its presenter and callbacks see it.
 */
public interface SettingView {
    void setId(String userId);

    void setNickName(String nickName);

    void setEmail(String email);

    void setCouponButtonText(String text);

    void clearProfile();

    void onCouponReceiveFailed();
}
