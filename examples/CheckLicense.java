import com.telnorio.t3series.license.ExpectedValueAbstract;
import com.telnorio.t3series.license.LicenseChecker;
import com.telnorio.t3series.solution.SolutionLicenseUtil;

/**
 * What a product carrying this library does: checks a licence and its
 * signature against the values its solution expects.
 * java -cp "target/classes:target/lib/*" examples/CheckLicense.java LICENCE SIGNATURE
 */
public class CheckLicense {

	public static void main(String[] args) throws Exception {
		LicenseChecker checker = new LicenseChecker(args[0], args[1]);
		ExpectedValueAbstract expected = SolutionLicenseUtil.getLicenseExpectedValuesBySolution();
		if (expected == null)
			expected = SolutionLicenseUtil.PublicValidLicense.getLicense();
		System.out.println(checker.doLicense(expected));
		System.out.println(checker.getLicenseErrorMessage(expected));
	}
}
