/**
 * Empty placeholder class with only a no-argument constructor.
 */
public class AdView {

	public AdView() {
	}

}
