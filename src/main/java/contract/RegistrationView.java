package contract;

/**
 * The registration form, as its presenter and the duplicate-check observers see it.
 */
public interface RegistrationView {
    String getIdText();

    String getPasswordText();

    String getPasswordConfirmText();

    void setRegisterButtonStyle(boolean isStyled);

    void setLoadingVisible(boolean visible);

    void setIdentificationResult(boolean isSuccess);

    void setIdentificationEnabled(boolean enabled);

    void setRegisterNowEnabled(boolean enabled);

    void showMessage(int stringResourceId);
}
