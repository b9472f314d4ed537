/*
 * A ReportController that only chooses its path; queuing and posting are inherited unchanged.
 */
package ads.analytics;

/** The upload to the user-report path ({@link ReportConfig#userReportPath}), used while the user id is the default. */
public class AlternateReportController extends ReportController {

    @Override
    protected String getPath() {
        return ReportConfig.userReportPath;
    }
}
