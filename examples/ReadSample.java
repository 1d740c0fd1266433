import com.welrolio.frm.ediengine.model.EdiValueObject;
import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;
import com.welrolio.frm.ediengine.utils.EdiValueObjectBuilder;
import com.welrolio.frm.ediengine.utils.FlatEdiFileBuilderHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Reads a fixed-width data file of "D" lines (Sample.properties) into D objects and prints each
 * back as a delimited line.
 */
public class ReadSample {

	public static void main(String[] args) throws Exception {
		List<EdiValueObjectGroup> groups = EdiValueObjectBuilder.build("WIDTH", args[0], "Sample.properties", new String[] {});
		FlatEdiFileBuilderHelper builder = new FlatEdiFileBuilderHelper();
		for (EdiValueObjectGroup group : groups) {
			for (EdiValueObject valueObject : group.getGroupInstance()) {
				HashMap<String, Object> objects = new HashMap<String, Object>();
				objects.put("D", valueObject.getObject());
				System.out.print(builder.buildLine("D", new String[] {"D:field1"}, objects, "+", "'", "?"));
			}
		}
	}
}
