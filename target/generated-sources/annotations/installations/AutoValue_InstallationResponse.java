package installations;

import androidx.annotation.Nullable;
import javax.annotation.processing.Generated;

@Generated("com.google.auto.value.processor.AutoValueProcessor")
final class AutoValue_InstallationResponse extends InstallationResponse {

  @Nullable
  private final InstallationResponse.ResponseStatus status;

  @Nullable
  private final String uri;

  @Nullable
  private final String fid;

  @Nullable
  private final AuthToken authToken;

  @Nullable
  private final String refreshToken;

  private AutoValue_InstallationResponse(
      @Nullable InstallationResponse.ResponseStatus status,
      @Nullable String uri,
      @Nullable String fid,
      @Nullable AuthToken authToken,
      @Nullable String refreshToken) {
    this.status = status;
    this.uri = uri;
    this.fid = fid;
    this.authToken = authToken;
    this.refreshToken = refreshToken;
  }

  @Nullable
  @Override
  public InstallationResponse.ResponseStatus getStatus() {
    return status;
  }

  @Nullable
  @Override
  public String getUri() {
    return uri;
  }

  @Nullable
  @Override
  public String getFid() {
    return fid;
  }

  @Nullable
  @Override
  public AuthToken getAuthToken() {
    return authToken;
  }

  @Nullable
  @Override
  public String getRefreshToken() {
    return refreshToken;
  }

  @Override
  public String toString() {
    return "InstallationResponse{"
        + "status=" + status + ", "
        + "uri=" + uri + ", "
        + "fid=" + fid + ", "
        + "authToken=" + authToken + ", "
        + "refreshToken=" + refreshToken
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InstallationResponse) {
      InstallationResponse that = (InstallationResponse) o;
      return (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()))
          && (this.uri == null ? that.getUri() == null : this.uri.equals(that.getUri()))
          && (this.fid == null ? that.getFid() == null : this.fid.equals(that.getFid()))
          && (this.authToken == null ? that.getAuthToken() == null : this.authToken.equals(that.getAuthToken()))
          && (this.refreshToken == null ? that.getRefreshToken() == null : this.refreshToken.equals(that.getRefreshToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : status.hashCode();
    h$ *= 1000003;
    h$ ^= (uri == null) ? 0 : uri.hashCode();
    h$ *= 1000003;
    h$ ^= (fid == null) ? 0 : fid.hashCode();
    h$ *= 1000003;
    h$ ^= (authToken == null) ? 0 : authToken.hashCode();
    h$ *= 1000003;
    h$ ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
    return h$;
  }

  @Override
  public InstallationResponse.InstallationResponseBuilder toBuilder() {
    return new AutoValue_InstallationResponse.Builder(this);
  }

  static final class Builder extends InstallationResponse.InstallationResponseBuilder {
    private InstallationResponse.ResponseStatus status;
    private String uri;
    private String fid;
    private AuthToken authToken;
    private String refreshToken;
    Builder() {
    }
    Builder(InstallationResponse source) {
      this.status = source.getStatus();
      this.uri = source.getUri();
      this.fid = source.getFid();
      this.authToken = source.getAuthToken();
      this.refreshToken = source.getRefreshToken();
    }
    @Override
    public InstallationResponse.InstallationResponseBuilder setStatus(InstallationResponse.ResponseStatus status) {
      this.status = status;
      return this;
    }
    @Override
    public InstallationResponse.InstallationResponseBuilder setUri(String uri) {
      this.uri = uri;
      return this;
    }
    @Override
    public InstallationResponse.InstallationResponseBuilder setFid(String fid) {
      this.fid = fid;
      return this;
    }
    @Override
    public InstallationResponse.InstallationResponseBuilder setAuthToken(AuthToken authToken) {
      this.authToken = authToken;
      return this;
    }
    @Override
    public InstallationResponse.InstallationResponseBuilder setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
      return this;
    }
    @Override
    public InstallationResponse build() {
      return new AutoValue_InstallationResponse(
          this.status,
          this.uri,
          this.fid,
          this.authToken,
          this.refreshToken);
    }
  }

}
