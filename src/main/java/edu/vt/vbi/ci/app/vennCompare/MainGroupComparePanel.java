/*
 * A Swing panel that shows several groups of data items as a Venn-style diagram, with a color
 * scale, a description line, a toolbar that picks what a click on the diagram does, and buttons to
 * clear highlights or labels or to build a new group from the highlighted items. Selection state
 * flows both ways with the group manager: updateSelections turns the areas' highlight and
 * invisible states into select-status calls on the manager, and groupUpdated turns the manager's
 * selected group back into area highlights. PNG export takes two steps: prepareForPng paints the
 * middle panel into an image and swaps a file chooser in, and the chooser's approve event later
 * writes that image and swaps the diagram back. The group array, the item set, the snapshot image
 * and the chooser are fields shared across these steps.
 */
package edu.vt.vbi.ci.app.vennCompare;

import edu.vt.vbi.ci.graphic.util.GradientPanel;
import edu.vt.vbi.ci.nongraphic.data.DataItemI;
import edu.vt.vbi.ci.nongraphic.data.GroupI;
import edu.vt.vbi.ci.nongraphic.data.GroupListenerI;
import edu.vt.vbi.ci.nongraphic.data.GroupManagerI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

/**
 * The panel is the action listener for every button it builds and for the file chooser, so
 * actionPerformed tells events apart only by comparing the source object with these fields.
 */
public class MainGroupComparePanel extends JPanel implements ActionListener, GroupListenerI {
  /**
   * When true, actionPerformed and group creation print trace lines to standard output.
   */
  private boolean debug = false;
  private static final long serialVersionUID = 1L;
  private static final String CREATE_GROUP_LABEL = "Create Group From Highlighted Items";
  
  /**
   * The five icon buttons stay null until createToolBarButtons runs, because their images come
   * from the ellipse panel; the five text buttons are built here with the fields.
   */
  private JButton
        setHighlight,
        setNumberLabel,
        setTextLabel,
        setDestroy,
        setPng,
        makeGroup = new JButton(CREATE_GROUP_LABEL),
        createPng = new JButton("Create PNG File"),
        clearHighlight = new JButton("Remove Highlighting"),
        clearNumbers = new JButton("Remove Number Labels"),
        clearText = new JButton("Remove Text Labels");
  /**
   * Receives select-status changes and new-group suggestions, and this panel is registered with it
   * as a group listener in the constructor.
   */
  private GroupManagerI associator;
  /**
   * Top end of the color scale; setRangeTop replaces the initial 0.
   */
  private JLabel rangeTop = new JLabel("0");
  /**
   * Created on the first call to prepareForPng and reused afterwards, as is saveHold, the scroll
   * pane that wraps it.
   */
  private JFileChooser saver = null;
  private JScrollPane saveHold = null;
  /**
   * Snapshot made by prepareForPng and written out later by savePngFile.
   */
  private BufferedImage pngImage = null;
  /**
   * Serves both as the chooser's file filter and as the suffix check in savePngFile.
   */
  private OnlyPNG onlyPNG = new OnlyPNG(this);
  /**
   * Groups being compared; a new group that is chosen for display is put in front at index 0.
   */
  private GroupI groupList[];
  private EllipsePanel ellipsePanel;
  /**
   * Full and empty color pairs give the two ends of the gradients for highlighted and normal
   * areas; they are passed both to the ellipse panel and to the scale.
   */
  private Color fullHighlight = new Color(0,0, 150),
                   fullNormal = new Color(120,120,120),
                   emptyHighlight = new Color(210,200,255),
                   emptyNormal = new Color(240,240,240),
                   backColor = Color.WHITE;
  JPanel middlePanel;
  private JLabel descriptionLbl;
  GradientPanel normalGradient, highlightGradient;
  /**
   * Union of the items of the constructor's groups; an item found in several groups is stored
   * once, and groups added later are not merged in.
   */
  private HashSet dataItems; // IMPROVE use Set
  
  /**
   * initialGroups must not be null and must hold no null groups; the array itself is kept as
   * groupList.
   */
  public MainGroupComparePanel(GroupI[] initialGroups, GroupManagerI associator) { 
          this.associator = associator;
          associator.addGroupListener( this );
          setLayout(new BorderLayout());
          dataItems =new HashSet();
          for (int i=0;i<initialGroups.length;i++)
                dataItems.addAll(initialGroups[i].getDataItems());
          groupList = initialGroups;
          middlePanel = new JPanel();
          middlePanel.setLayout(new BorderLayout());
          // Must exist before createToolBarButtons runs, since that method takes its button icons
          // from this panel.
          ellipsePanel = new EllipsePanel(
                this, fullHighlight, fullNormal,
                emptyHighlight, emptyNormal
              );
          middlePanel.add(ellipsePanel,"Center");
          middlePanel.add(getColorScale(),BorderLayout.EAST);
          ellipsePanel.setSize(3,3);
          // IMPROVE handle colors better
          JPanel descriptionPanel = new JPanel();
          descriptionPanel.setBackground(backColor);
          descriptionLbl = new JLabel(" ");
          JPanel baseLine = new JPanel();
          baseLine.setBackground(backColor);
          baseLine.setLayout(new BorderLayout());
          // This fixed 0 at the right of the bottom row marks the low end of the scale, and
          // rangeTop marks the top.
          baseLine.add(new JLabel("0"),BorderLayout.EAST);
          descriptionLbl.setForeground(Color.RED);
          descriptionLbl.setBackground(backColor);
          descriptionPanel.add(descriptionLbl);
          baseLine.add(descriptionPanel,"Center");
          middlePanel.add(baseLine,BorderLayout.SOUTH);
          // Must run before getToolBar, which adds these buttons and would otherwise receive null
          // fields.
          createToolBarButtons(ellipsePanel);
          add(getToolBar(),BorderLayout.NORTH);
          add(middlePanel,BorderLayout.CENTER);
          add(getControlPanel(),BorderLayout.SOUTH);
  }
  
  /**
   * Builds two vertical gradients side by side, normal colors on the left and highlight colors on
   * the right. They are kept in fields so setRangeTop can change their tooltip range from the
   * initial 100..0.
   */
  private JPanel getColorScale() {
          JPanel result = new JPanel();
          result.setLayout(new BorderLayout());
          JPanel shadeBars = new JPanel();
          shadeBars.setLayout(new GridLayout(1,2));
          normalGradient = new GradientPanel(false,fullNormal,emptyNormal);
          normalGradient.addIntegerToolTip("Color for normal areas with "," elements",100,0);
          shadeBars.add(normalGradient);
          highlightGradient = new GradientPanel(false,fullHighlight,emptyHighlight);
          highlightGradient.addIntegerToolTip(
                "Color for highlighted areas with "," elements",100,0
              );
          shadeBars.add(highlightGradient);
          result.add(shadeBars,BorderLayout.CENTER);
          JPanel topHold = new JPanel();
          topHold.setBackground(backColor);
          topHold.setLayout(new BorderLayout());
          // IMPROVE: show maximum - should we use commas for larger numbers?
          topHold.add(rangeTop,BorderLayout.EAST);
          result.add(topHold,BorderLayout.NORTH);
          return result;
  }
  
  /**
   * Places the click-mode toolbar at the west edge of a border-layout wrapper, so it keeps its own
   * width and is not stretched.
   */
  private JPanel getToolBar() {
          JPanel result = new JPanel();
          result.setLayout(new BorderLayout());
          JToolBar clickBar = new JToolBar();
          clickBar.add(setHighlight);
          clickBar.add(setNumberLabel);
          clickBar.add(setTextLabel);
          clickBar.add(setDestroy);
          result.add(clickBar,BorderLayout.WEST);
          return result;
  }
  
  /**
   * Each button takes its icon from the given ellipse panel and routes its click to
   * actionPerformed, which sets the matching click mode.
   */
  private void createToolBarButtons(EllipsePanel imageFrom) {
          setHighlight = new JButton(new ImageIcon(imageFrom.getSelectImage()));
          setHighlight.addActionListener(this);
          setHighlight.setToolTipText("Change Highlight Status of Areas");
          setNumberLabel = new JButton(new ImageIcon(imageFrom.getNumberImage()));
          setNumberLabel.addActionListener(this);
          setNumberLabel.setToolTipText("Place Size Label in Area");
          setTextLabel = new JButton(new ImageIcon(imageFrom.getLabelImage()));
          setTextLabel.addActionListener(this);
          setTextLabel.setToolTipText("Include Text Labels");
          setDestroy = new JButton(new ImageIcon(imageFrom.getDestroyImage()));
          setDestroy.addActionListener(this);
          setDestroy.setToolTipText("Remove Labels");
          setPng = new JButton(new ImageIcon(imageFrom.getPngImage()));
          setPng.addActionListener(this);
          setPng.setToolTipText("Save Diagram Image to PNG File");
  }
  
  
  /**
   * Stacks three rows: a legend for the red intersection and subtraction symbols, the
   * group-creation row, and the three clear buttons. All the buttons start disabled until the
   * enable methods switch them on.
   */
  private JPanel getControlPanel() {
          JPanel controlPanel = new JPanel();
          controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
          JPanel operatorPanel = new JPanel();
          operatorPanel.setLayout(new BoxLayout(operatorPanel,BoxLayout.X_AXIS));
          operatorPanel.add(new JLabel("Description Set Operations:  "));
          JLabel intersectionSymbol = new JLabel(" \u2229 ");
          intersectionSymbol.setForeground(Color.RED);
          operatorPanel.add(intersectionSymbol);
          operatorPanel.add(new JLabel("= intersection  "));
          JLabel subtractionSymbol = new JLabel(" - ");
          subtractionSymbol.setForeground(Color.RED);
          operatorPanel.add(subtractionSymbol);
          operatorPanel.add(new JLabel("= subtraction"));
          JPanel makeGroupPanel = new JPanel();
          makeGroupPanel.setLayout(new BoxLayout(makeGroupPanel,BoxLayout.X_AXIS));
          makeGroup.setEnabled(false);
          makeGroup.addActionListener(this);
          makeGroupPanel.add(makeGroup);
          boolean usePNG = false;
          if( usePNG )
          {
                  makeGroupPanel.add(createPng);
                  createPng.addActionListener(this);
          }
          JPanel clearPanel = new JPanel();
          clearPanel.setLayout(new BoxLayout(clearPanel,BoxLayout.X_AXIS));
          clearHighlight.setEnabled(false);
          clearHighlight.addActionListener(this);
          clearPanel.add(clearHighlight);
          clearPanel.add(new JLabel(" "));
          clearNumbers.setEnabled(false);
          clearNumbers.addActionListener(this);
          clearPanel.add(clearNumbers);
          clearPanel.add(new JLabel(" "));
          clearText.setEnabled(false);
          clearText.addActionListener(this);
          clearPanel.add(clearText);
          controlPanel.add(operatorPanel);
          controlPanel.add(makeGroupPanel);
          controlPanel.add(clearPanel);
          return controlPanel;
  }
  
  /**
   * The null check is needed because the JPanel constructor can call setFont while installing
   * look-and-feel defaults, before ellipsePanel is assigned.
   */
  public void setFont(Font f) {
          super.setFont(f);
          if (ellipsePanel != null) ellipsePanel.setFont(f);
  }
  //------------------------------
  public void actionPerformed(ActionEvent ae) { 
	  if( debug ) System.out.println("MainGroupComparePanel.actionPerformed():");
          Object source = ae.getSource();
          // Each tool bar button selects a click mode on the ellipse panel.
          if (source==setHighlight) {
                  // option for highlight mode
                  ellipsePanel.setClickMode(EllipsePanel.HIGHLIGHT_CLICKER);
          }
          else if (source==setNumberLabel) {
                  // number label mode on left click
                  ellipsePanel.setClickMode(EllipsePanel.NUMBER_CLICKER);
          }
          else if (source==setTextLabel) {
                  // text label mode on left click
                  ellipsePanel.setClickMode(EllipsePanel.LABEL_CLICKER);
          }
          else if (source == setDestroy) {
                  // remove labels mode on left click
                  ellipsePanel.setClickMode(EllipsePanel.DESTROY_CLICKER);
          }
          else if (source == setPng) {
                  // button in ellipse panel
                  ellipsePanel.setClickMode(EllipsePanel.PNG_CLICKER);
          }
          else if (source == clearHighlight) {
                  // Clears highlight and invisible states and tells the manager the affected items
                  // are unselected.
                  clearSelections();
          }
          else if (source == clearNumbers) {
                  ellipsePanel.clearNumberLabels();
          }
          else if (source == clearText) {
                  ellipsePanel.clearTextLabels();
          } 
          else if (source == createPng) {
                  // Snapshots the diagram and shows the chooser in its place.
                  prepareForPng();
          }
          else if (source == saver) {
                  // JFileChooser sends "ApproveSelection" for approve and "CancelSelection" for
                  // cancel; only approve writes the file.
                  if (ae.getActionCommand().equals("ApproveSelection")) {
                          savePngFile();
                  }
                  // On both outcomes the chooser is swapped back out for the diagram, and validate
                  // re-lays out the panel after the change.
                  remove(saveHold);
                  add(middlePanel,BorderLayout.CENTER);
                  validate();
                  repaint();
          }
          else if( source == makeGroup )
          {
		  if( debug) System.out.println("\tCreate New group button pressed");
                  // The button is enabled only while highlighted items exist, as set by
                  // updateSelections and groupUpdated.
                  createNewGroupFromSelected();
          }
          else
                  if( debug) System.out.println("action from unknown soiurce: " + source);
  }
  
  
  /**
   * Shows a dialog for the new group's name, description and display choice. All the work is done
   * in the listener, because a JDialog built this way is not modal and setVisible returns at once.
   */
  private void createNewGroupFromSelected() {
	  if( debug ) System.out.println("MainGroupComparePanel.createNewGroupFromSelected()");
          GroupCreationDialogPanel gcdp = new GroupCreationDialogPanel(associator);
          // pop-up data entry panel
          final JDialog groupCreationDialog = new JDialog();
          groupCreationDialog.setContentPane(gcdp);
          groupCreationDialog.setSize(350,250);
          groupCreationDialog.setTitle(CREATE_GROUP_LABEL);
          ActionListener createGroupListener = new ActionListener() {
                  public void actionPerformed (ActionEvent ae) {
                          // Collects the highlighted items from the union of the
                          // initial groups' items. The dialog is disposed on both paths.
                          if (ae.getActionCommand()!="Cancel") {
                                  // Only items from the constructor's groups are examined, because
                                  // dataItems is never extended.
                                  Collection allDataItems = getAllDataItems();
                                  DataItemI []di = new DataItemI[allDataItems.size()];
                                  allDataItems.toArray(di);
                                  Collection selectedItems = new ArrayList();
                                  for (int i=0;i<di.length;i++) {
                                  		// Only HIGHLIGHTED items are taken; items in any other
                                  		// status, such as INVISIBLE, are left out.
                                  		if( di[i].getSelectStatus() == DataItemI.HIGHLIGHTED )
                                          	selectedItems.add(di[i]);
                                  }
                                  if( debug ) System.out.println("MainGroupComparePanel.createNewGroupFromSelected() call associator.suggestNewGroup()");
                                  // The manager builds the group from the selected items and the
                                  // text typed into the dialog.
                                  GroupI newGroup = associator.suggestNewGroup(
                                        selectedItems, gcdp.getGroupName(),
                                        gcdp.getGroupDescription()
                                      );
                                  boolean displayNewGroup = gcdp.getDisplayNewGroup();
                                  if (displayNewGroup) {
                                          // Prepends the new group, e.g. with three shown groups a
                                          // four-slot array holds the new group at 0 and the old
                                          // ones at 1..3.
                                          GroupI newGroupList[] = new GroupI[groupList.length+1];
                                          System.arraycopy(groupList,0,newGroupList,1,groupList.length);
                                          newGroupList[0]=newGroup;
                                          groupList=newGroupList;
                                          replaceEllipsePanel();
                                          // Marks the new group's items as highlighted through the
                                          // manager once the diagram has been refreshed.
                                          associator.setSelectStatus( newGroup.getDataItems(), DataItemI.HIGHLIGHTED );
                                  }
                                  groupCreationDialog.dispose();
                          } else {
                                  groupCreationDialog.dispose();
                          }
                  }
          };
          // The dialog panel calls this listener when the user confirms or cancels.
          gcdp.setActionListener(createGroupListener);
          // IMPROVE positioning
          groupCreationDialog.setLocationRelativeTo(MainGroupComparePanel.this);
          groupCreationDialog.setVisible(true);
  }
  
  /**
   * Keeps the same ellipse panel: it asks it to lay itself out again and then repaints.
   */
  private void replaceEllipsePanel() {
          ellipsePanel.respondToResize();
          repaint();
  }
  
  /**
   * middlePanel must already be laid out with a nonzero width and height, since BufferedImage
   * rejects zero sizes.
   */
  void prepareForPng() {
          // Create an image and graphics context compatible with the original panel.
          Dimension pngSize = middlePanel.getSize();
          pngImage = new BufferedImage(pngSize.width,pngSize.height,BufferedImage.TYPE_INT_ARGB);
          Graphics2D ig2 = pngImage.createGraphics();
          // Painting middlePanel captures the diagram together with the color scale and
          // description row, which are its children.
          middlePanel.paint(ig2);
          // Add the chooser.
          if (saver==null) {
                  saver = new JFileChooser();
                  saver.addActionListener(this);
                  saver.setApproveButtonText("Set File For Diagram Image");
                  saver.setFileFilter(onlyPNG);
                  saveHold = new JScrollPane(saver);
          }
          // The diagram is taken out so the chooser can fill the center; actionPerformed puts it
          // back.
          remove(middlePanel);
          add(saveHold,BorderLayout.CENTER);
          validate();
          repaint();
  }
  
  /**
   * Requires an earlier prepareForPng, which supplies pngImage and the chooser.
   */
  void savePngFile() {
          File pngFile = saver.getSelectedFile();
          try {
                  ImageIO.write(pngImage,"PNG",pngFile);
          } catch(IOException e) {
                  e.printStackTrace();
                  JOptionPane.showMessageDialog(this, "The diagram image could not be saved: " + e.getMessage());
                  return;
          }
          // The image is written under the chosen name first. If that name lacks a .png suffix,
          // the file is then renamed with one, e.g. "venn" becomes "venn.png". A failed write is
          // reported and leaves no rename.
          if (!onlyPNG.accept(pngFile)) {
                  String longName = pngFile.getPath()+".png";
                  File renamer = new File(longName);
                  pngFile.renameTo(renamer);
          }
  }
  
  /**
   * Disables group creation and highlight removal, then clears every area. Items of any area whose
   * invisible or highlight state actually changed are sent UNSELECTED.
   */
  public void clearSelections() {
          // Both enable flags are switched off before the loop, whatever the areas turn out to
          // hold.
          Iterator it = ellipsePanel.getAreasIterator();
          HashSet unselectSet = new HashSet();
          makeGroup.setEnabled(false);
          clearHighlight.setEnabled(false);
          while (it.hasNext()) {
                  GCArea nextArea = (GCArea)it.next();
                  // When clearInvisible reports a change, clearHighlight is still called so both
                  // states get reset; the else branch runs only when nothing invisible was
                  // cleared.
                  if (nextArea.clearInvisible()) {
                          nextArea.clearHighlight();
                          unselectSet.addAll(nextArea.getDataItems());
                  } else if (nextArea.clearHighlight()) {
                          unselectSet.addAll(nextArea.getDataItems());
                  }
          }
          // Sent even when the set is empty.
          associator.setSelectStatus(unselectSet,DataItemI.UNSELECTED);
          repaint();
  }
  
  /**
   * Returns the field itself, so callers see later changes to it.
   */
  private Collection getAllDataItems() { return dataItems; }
  
  /** 
   * determine selected data items and set status
   */
  void updateSelections() {
  // IMPROVE: slow algorithm 
          HashSet highlightSet = new HashSet();
          // Items collected for each status across all areas; a set removes repeats where areas
          // share items.
          HashSet invisibleSet = new HashSet();
          HashSet unselectSet = new HashSet();
          Iterator it = ellipsePanel.getAreasIterator();
          boolean haveHighlightElements = false, haveHighlightAreas = false;
          while (it.hasNext()) {
                  GCArea nextArea = (GCArea)it.next();
                  // Empty areas add nothing to the status sets but are still counted by the
                  // highlight check below.
                  if (!nextArea.isEmpty()) {
                          if (nextArea.getHighlight()) {
                                  highlightSet.addAll(nextArea.getDataItems());
                          } else {
                                  // An area that is not highlighted adds its items either to the
                                  // invisible set or, failing that, to the unselect set when its
                                  // highlight was dropped; the invisible case is checked first.
                                  if (nextArea.haveInvisibleAdd()) {
                                          invisibleSet.addAll(nextArea.getDataItems());
                                  } else if (nextArea.haveHighlightDrop()) {
                                          unselectSet.addAll(nextArea.getDataItems());
                                  }
                          }
                  }
                  // A highlighted area with no items enables highlight removal but not group
                  // creation: e.g. one highlighted empty area leaves haveHighlightAreas true and
                  // haveHighlightElements false.
                  if (nextArea.highlight) {
                          haveHighlightAreas = true;
                          haveHighlightElements |= nextArea.getDataItems().size()>0;
                  }
          }
          enableGroupCreator(haveHighlightElements);
          enableHighlightRemove(haveHighlightAreas);
          // Items lying in any highlighted area are never sent UNSELECTED, even when they also lie
          // in an area whose highlight was dropped.
          unselectSet.removeAll(highlightSet);
          if( unselectSet.size() > 0 )
                  associator.setSelectStatus(unselectSet,DataItemI.UNSELECTED);
          // Statuses are sent in the order UNSELECTED, INVISIBLE, HIGHLIGHTED, so an item in both
          // the invisible set and the highlight set receives HIGHLIGHTED last.
          if( invisibleSet.size() != 0 ){
                  // activate secondary highlight
                  associator.setSelectStatus(invisibleSet,DataItemI.INVISIBLE);
          }
          if (highlightSet.size()!=0) {
                  associator.setSelectStatus(highlightSet,DataItemI.HIGHLIGHTED);
          }
  }
  
  
  /**
   * Returns the live array, which is replaced when a new group is displayed.
   */
  GroupI[] getGroups() { return groupList; }
  
  /**
   * Text shown in red under the diagram.
   */
  void setAreaDescription(String description) { descriptionLbl.setText(description); }
  
  /**
   * E.g. a value of 42 shows "42" at the top and makes both gradient tooltips span 42..0.
   */
  void setRangeTop(int value) { 
          rangeTop.setText(""+value);
          normalGradient.setIntegerRange(value,0);
          highlightGradient.setIntegerRange(value,0);
          repaint();
  }
  
  public JButton getGroupCreator() { return makeGroup; }
  
  /**
   * This and the three enable methods below validate and repaint their button so that the state
   * change shows at once.
   */
  void enableGroupCreator(boolean state) {
          makeGroup.setEnabled(state);
          makeGroup.validate();
          makeGroup.repaint();
  }
  
  void enableHighlightRemove(boolean state) {
          clearHighlight.setEnabled(state);
          clearHighlight.validate();
          clearHighlight.repaint();
  }
  
  void enableNumberRemove(boolean state) {
          clearNumbers.setEnabled(state);
          clearNumbers.validate();
          clearNumbers.repaint();
  }
  
  void enableTextRemove(boolean state) {
          clearText.setEnabled(state);
          clearText.validate();
          clearText.repaint();
  }
  
  /**
   * Does nothing when there is no ellipse panel.
   */
  void applyFilter(String []filter) {
          if (ellipsePanel!=null) ellipsePanel.applyFilter(filter);
  }
  
  /**
   * Returns false when there is no ellipse panel to compare against.
   */
  boolean checkEllipseAgreement(GroupI []groups) {
          boolean result = false;
          if (ellipsePanel!=null) result = ellipsePanel.checkEllipseAgreement(groups);
          return result;
  }
  /**
   * interface implementation GroupListenerI - not used by this class
   */
  public void groupCreated(GroupI g) { }
  /**
   * respond to changes of group 
   */
  public synchronized void groupUpdated(GroupI g) { 
          // Only updates to the manager's selected group are handled; updates to any other group
          // are ignored.
          if (g.getGroupName().equals(GroupManagerI.SELECTED_GROUP)) {
                  HashSet selectedItems = new HashSet(g.getDataItems());
                  // Group creation follows whether anything is selected, not whether whole areas
                  // are selected.
                  enableGroupCreator(selectedItems.size()>0);
                  Iterator it = ellipsePanel.getAreasIterator();
                  HashSet itemsInHighlightedAreas = new HashSet();
                  while (it.hasNext()) {
                          GCArea nextArea = (GCArea)it.next();
                          Collection areaItems = nextArea.getDataItems();
                          // Empty areas are skipped, since containsAll on an empty collection is
                          // true and would highlight them all.
                          if (areaItems.size()>0) {
                                  // An area is highlighted only when every one of its items is
                                  // selected.
                                  if (selectedItems.containsAll(areaItems)) {
                                          nextArea.setHighlight(true);
                                          itemsInHighlightedAreas.addAll(areaItems);
                                  }
                          }
                  }
                  boolean unHighlightAll = false;
                  // Check to see if selected items are subset of all included areas
                  if (selectedItems.size()>itemsInHighlightedAreas.size())
                        unHighlightAll = true;
                  it = ellipsePanel.getAreasIterator();
                  while (it.hasNext()) {
                          GCArea nextArea = (GCArea)it.next();
                          // This second pass also turns off any area that has unselected items,
                          // including ones that were highlighted before this update.
                          if (unHighlightAll || !selectedItems.containsAll(nextArea.getDataItems()))
                                  nextArea.setHighlight(false);
                  }
                  repaint();
          }
  }
  
  /**
   * Unlike clearSelections, this resets only the highlight flags; invisible states, buttons and
   * the manager are left untouched.
   */
  public void clearHighlights() {
          Iterator it = ellipsePanel.getAreasIterator();
          while (it.hasNext()) {
                  GCArea nextArea = (GCArea)it.next();
                  nextArea.clearHighlight();
          }
          repaint();
  }
  
  public GroupI removeGroup(GroupI g) { return null; }
  
  /**
   * Accepts directories so that the user can move through folders, plus names ending in ".png" in
   * any letter case.
   */
  private static class OnlyPNG extends FileFilter {
          final MainGroupComparePanel mainPanel;
          private OnlyPNG(MainGroupComparePanel panel) { mainPanel = panel; }
          public boolean accept(File file) {
                  boolean result = file.isDirectory();
                  if (!result) {
                          String checker = file.getName();
                          int checkSize = checker.length();
                          // A length above 3 keeps the four-character substring in range: e.g.
                          // "a.PNG" gives ".PNG", which matches, and "png" is rejected as too
                          // short.
                          result = checkSize>3;
                          if (result) {
                                  String ending = checker.substring(checkSize-4);
                                  result = ending.toLowerCase().equals(".png");
                          }
                  }
                  return result;
          }
          /**
           * Label shown for this filter in the chooser's file-type list.
           */
          public String getDescription() { return "PNG Image"; }
  }
}
