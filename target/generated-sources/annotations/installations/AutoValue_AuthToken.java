package installations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import javax.annotation.processing.Generated;

@Generated("com.google.auto.value.processor.AutoValueProcessor")
final class AutoValue_AuthToken extends AuthToken {

  @Nullable
  private final String token;

  private final long expiresIn;

  @Nullable
  private final AuthToken.AuthTokenStatus status;

  private AutoValue_AuthToken(
      @Nullable String token,
      long expiresIn,
      @Nullable AuthToken.AuthTokenStatus status) {
    this.token = token;
    this.expiresIn = expiresIn;
    this.status = status;
  }

  @Nullable
  @Override
  public String getToken() {
    return token;
  }

  @NonNull
  @Override
  public long getExpiresIn() {
    return expiresIn;
  }

  @Nullable
  @Override
  public AuthToken.AuthTokenStatus getStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "AuthToken{"
        + "token=" + token + ", "
        + "expiresIn=" + expiresIn + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AuthToken) {
      AuthToken that = (AuthToken) o;
      return (this.token == null ? that.getToken() == null : this.token.equals(that.getToken()))
          && this.expiresIn == that.getExpiresIn()
          && (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (token == null) ? 0 : token.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((expiresIn >>> 32) ^ expiresIn);
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : status.hashCode();
    return h$;
  }

  @Override
  public AuthToken.AuthTokenBuilder toBuilder() {
    return new AutoValue_AuthToken.Builder(this);
  }

  static final class Builder extends AuthToken.AuthTokenBuilder {
    private String token;
    private long expiresIn;
    private AuthToken.AuthTokenStatus status;
    private byte set$0;
    Builder() {
    }
    Builder(AuthToken source) {
      this.token = source.getToken();
      this.expiresIn = source.getExpiresIn();
      this.status = source.getStatus();
      set$0 = (byte) 1;
    }
    @Override
    public AuthToken.AuthTokenBuilder setToken(String token) {
      this.token = token;
      return this;
    }
    @Override
    public AuthToken.AuthTokenBuilder setExpiresIn(long expiresIn) {
      this.expiresIn = expiresIn;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public AuthToken.AuthTokenBuilder setStatus(AuthToken.AuthTokenStatus status) {
      this.status = status;
      return this;
    }
    @Override
    public AuthToken build() {
      if (set$0 != 1) {
        String missing = " expiresIn";
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AuthToken(
          this.token,
          this.expiresIn,
          this.status);
    }
  }

}
