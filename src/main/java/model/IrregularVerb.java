/*
 * An immutable holder for a verb's three forms: the base form, the simple past and the past
 * participle.
 */
package model;

public final class IrregularVerb {

	public final String infinitive;
	public final String simplePast;
	public final String pastParticiple;

	public IrregularVerb(String infinitive, String simplePast, String pastParticiple) {
		this.infinitive = infinitive;
		this.simplePast = simplePast;
		this.pastParticiple = pastParticiple;
	}
}
