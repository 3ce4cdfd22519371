/*
 * Builds a Swing form of the library's input controls on the event thread and shows it in a frame
 * with a Check button. Most panels come from one InheritInputPanelFactory; its validator is
 * created first, and the Check button later asks it for a verdict. Panels the factory makes after
 * createValidator are reported by that validator, as PanelsTest checks. The date, calendar, file
 * and password controls are built with new and are not passed to the validator here.
 */
import com.talriro.input.CamCalendarInputField;
import com.talriro.input.CamInputFieldValidator;
import com.talriro.input.CamInputFile;
import com.talriro.input.CamPasswordInputField;
import com.talriro.input.DateInputPanel;
import com.talriro.input.InheritInputPanel;
import com.talriro.input.InheritInputPanelFactory;
import com.talriro.input.PanelMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A form of the library's controls with a button that validates it. Run against the built
 * classes: java -cp target/classes example/InputExample.java
 */
public class InputExample {

	public static void main(String[] args) {
		// Swing components are built and shown on the event dispatch thread, so the whole form is
		// created inside this Runnable rather than on the main thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PanelMetrics pm = new PanelMetrics();
				InheritInputPanelFactory factory = new InheritInputPanelFactory(pm);
				factory.setCheckbox(false);
				final CamInputFieldValidator validator = factory.createValidator();

				JPanel form = new JPanel();
				form.setLayout(new BoxLayout(form, BoxLayout.Y_AXIS));
				// The trailing true makes an empty panel fail validation with "a value is
				// required"; 2 and 20 are the range the panel's field is checked against.
				form.add(factory.create(InheritInputPanel.TP_STRING, "Name", 2, 20, true));
				form.add(factory.create(InheritInputPanel.TP_INT, "Age", 0, 150, true));
				form.add(factory.create(InheritInputPanel.TP_DOUBLE, "Height (m)", 0.5, 2.5));
				form.add(factory.create(InheritInputPanel.TP_EMAIL, "E-mail", 60, true));
				// As PanelsTest shows for a limit of 5, the number caps the text typed into the
				// combo's editor, here at 10 characters.
				InheritInputPanel colour = factory.create(InheritInputPanel.TP_COMBO, "Colour", 10);
				colour.addInCombo("Red");
				colour.addInCombo("Green");
				colour.setEditable(true);
				form.add(colour);
				form.add(factory.create(InheritInputPanel.TP_CHECK, "Subscribe"));
				form.add(new DateInputPanel("Date", "No date", pm, DateInputPanel.DATE_NOW));
				form.add(new CamCalendarInputField());
				form.add(new CamInputFile());
				form.add(new CamPasswordInputField(4, 12));
				form.add(factory.createTextAreaPanel("Notes", 80, 200, true));

				JButton check = new JButton("Check");
				check.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// On failure the text holds one "Label: message" line for each failing
						// panel, in the order the panels were made.
						String text = validator.validate() ? "All fields are valid." : validator.getConcatErrorText();
						// A null parent gives the dialog no owner frame, so it is centred on the
						// screen rather than over the form.
						JOptionPane.showMessageDialog(null, text);
					}
				});
				form.add(check);

				JFrame frame = new JFrame("Input controls");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(form);
				// Pack sizes the frame to the preferred sizes of the form's rows before it is
				// shown.
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
