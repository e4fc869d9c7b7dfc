/*
 * Turns a directory tree into two ISO-8859-1 XML import files: one with a folder object per
 * directory, and one with groups and ACLs. Each directory is named by joining the root's name and
 * the directory names below it with "-", so root S with child A gives S-A. These names tie the
 * outputs together: folder S-A references ACL_S-A, every directory gets member groups
 * GRP_Member_S-A_<right>, leaves get one group per right, and inner folders get a READ group.
 * createXML walks the tree once for each writer, in a fixed order.
 */
package valdator.tools.structure;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class MakeGroupAndACLFromPath 
{
	
	private String startPath;
	
	/**
	 * This is used as a path prefix, not a directory.
	 */
	private String outputfile;
	
	/**
	 * A comma-separated list of rights such as READ,ALL,NOT.
	 */
	private String accessRights;
	
	
	public static void main(String[] args) 
	{
		try
		{
			// Exactly three arguments are required; anything else only prints the usage text.
			if(args.length == 3)
			{
				MakeGroupAndACLFromPath generator = new MakeGroupAndACLFromPath(args[0], args[1], args[2]);
				generator.createXML();
			}
			else
			{
				System.out.println("Wrong parameters:");
				System.out.println("MakeGroupAndACLFromPath source-directory-structure output-directory access-rights [READ,PROTECTED,WRITE,ALL,NOT] (in this order)");
				System.out.println("");
				System.out.println("Example: MakeGroupAndACLFromPath c:\\structure c:\\outputdir READ,ALL,NOT");
				System.out.println("Creates an XML for given structure with a group for READ-, ALL- and NO-Access Rights");
				
				
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace(System.err);
		}
	}
	
	
	/**
	 * Creates an instance
	 * 
	 * @param startPath The Start-Path
	 * @param outputfile The Output-File
	 * @param accessRights the String with access rights (for example "READ,ALL,NOT")
	 * @throws Exception
	 */
	public MakeGroupAndACLFromPath(String startPath, String outputfile, String accessRights) throws Exception
	{
		this.startPath = startPath;
		this.outputfile = outputfile;
		this.accessRights = accessRights;
	}
	
	/**
	 * Creates the XML
	 * @throws Exception
	 */
	public void createXML() throws Exception
	{
		if(this.startPath != null && this.outputfile != null)
		{
			// For example, an outputfile of c:\out gives c:\out-Struktur.xml and
			// c:\out-GRPAndACL.xml.
			String outStrukturXML = outputfile + "-Struktur.xml";
			String outGRPACLXML = outputfile + "-GRPAndACL.xml";
	
			File foutStrukturXML = new File(outStrukturXML);
			foutStrukturXML.createNewFile();
			FileOutputStream fos = new FileOutputStream(foutStrukturXML);
	
			fos.write("<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n<ObjectList>\n\n".getBytes("ISO-8859-1"));
	
			String extRefType = ".folder";

			// The root directory is written with an empty lastName, so its AddToFolder is
			// ${.folder}, which resolves to this anchor object.
			fos.write(("  <FolderObject SavePoint=\"${" + extRefType + "}\">\n" + 
					   "    <Update>./</Update>\n" +
					   "  </FolderObject>\n\n").getBytes("ISO-8859-1"));

			File start = new File(this.startPath);
	
			String name = start.getName();
	
			// With withACL set, every folder references ACL_<name>. listFolderACLRec later writes
			// that ACL into the second file under the same name.
			listFolderRec(start, name, name, "  ", "", extRefType, fos, true);
	
			fos.write("</ObjectList>\n".getBytes("ISO-8859-1"));
	
			fos.close();
	
			// Gruppen und ACLs

			File foutGRPACLXML = new File(outGRPACLXML);
			foutGRPACLXML.createNewFile();
			FileOutputStream fosag = new FileOutputStream(foutGRPACLXML);
	
			fosag.write("<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n<ObjectList>\n\n".getBytes("ISO-8859-1"));
	
			// The second file first gets three folder trees under the .acl, .grp and .grpmember
			// save points. These come before the groups and ACLs that add themselves to those
			// folders.
			extRefType = ".acl";
	
			fosag.write(("  <FolderObject SavePoint=\"${" + extRefType + "}\">\n" +
						 "    <Update>/valdator/roi/Administration/Role</Update>\n" +
						 "  </FolderObject>\n\n").getBytes("ISO-8859-1"));
	
			start = new File(this.startPath);
	
			name = start.getName();
	
			listFolderRec(start, name, name, "  ", "", extRefType, fosag, false);
	
			extRefType = ".grp";
	
			fosag.write(("  <FolderObject SavePoint=\"${" + extRefType + "}\">\n" + 
						 "    <Update>/valdator/roi/Administration/Group</Update>\n" + 
						 "  </FolderObject>\n\n").getBytes("ISO-8859-1"));
	
			start = new File(this.startPath);
	
			name = start.getName();
	
			listFolderRec(start, name, name, "  ", "", extRefType, fosag, false);
	
			
			
			
			
			extRefType = ".grpmember";
	
			fosag.write(("  <FolderObject SavePoint=\"${" + extRefType + "}\">\n" +
						 "    <Update>/valdator/roi/Administration/Group</Update>\n" + 
						 "  </FolderObject>\n\n").getBytes("ISO-8859-1"));
	
			start = new File(this.startPath);
	
			// The member-group folders get a suffixed root name, so root S gives save points "S -
			// MEMBER-GRP.grpmember" and "S - MEMBER-GRP-A.grpmember". listFolderGroupRec builds
			// the same names through savePointName.
			name = start.getName() + " - MEMBER-GRP";
	
			listFolderRec(start, name, name, "  ", "", extRefType, fosag, false);
	
			
			
			//Member-Objekte erstellen
			
			extRefType = ".grpmember";
	
			start = new File(this.startPath);
			String savePointName = start.getName() + " - MEMBER-GRP";
			name = start.getName();
			// Spaces are not trimmed: "READ,ALL,NOT" gives three rights, but "READ, ALL" gives "
			// ALL".
			String[] acrights = accessRights.split(",");
			
			listFolderGroupRec(start, acrights, savePointName,  name, "  ", extRefType, fosag);
	
			//Hauptgruppen erstellen
			
			extRefType = ".grp";
	
			start = new File(this.startPath);
	
			name = start.getName();
			
			// The chain starts with the root's name. Each pass gets a fresh hash, which is used
			// only to skip objects already written in that pass.
			ArrayList chain = new ArrayList();
			chain.add(name);
			Hashtable hash = new Hashtable();
			listFolderACLGroupRec(start,acrights, name, name, "  ", extRefType, fosag, chain, hash);
			
			
			
			
			extRefType = ".acl";
	
			start = new File(this.startPath);

			name = start.getName();
		
			chain = new ArrayList();
			chain.add(name);
			hash = new Hashtable();
			// ACLs come last, after the groups they name as grantees.
			listFolderACLRec(start,acrights, name, name, "  ", extRefType, fosag, chain, hash);
	
			
			fosag.write("</ObjectList>\n".getBytes("ISO-8859-1"));
	
			fosag.close();
		}
		else
		{
			System.err.println("Parameter falsch");
		}

	}

	/**
	 * Schreibt die ACLs fuer alle Ordner 
	 * 
	 * @param start
	 * @param acrights
	 * @param fileName
	 * @param name
	 * @param offset
	 * @param extRefType
	 * @param fos
	 * @param chain
	 * @param hash
	 * @throws Exception
	 */
	public void listFolderACLRec(File start, String[] acrights, String fileName, String name, String offset,
			String extRefType, FileOutputStream fos, ArrayList chain, Hashtable hash)
			throws Exception 
	{
		
		// Only subdirectories are listed. A folder with none, or one where the listing returns
		// null, takes the leaf branch.
		File[] list = start.listFiles(File::isDirectory);
		
		if (list != null && list.length > 0) 
		{
			int len = list.length;

			for (int i = 0; i < len; i++) 
			{
				File f = list[i];

				if (f.isDirectory()) 
				{
					// The chain holds every name from the root down to the child, e.g. root S with
					// chain [S] gives [S, S-A] for child A.
					ArrayList subChain = new ArrayList();
					for(int c = 0; c< chain.size(); c++)
					{
						subChain.add(chain.get(c));
					}
					subChain.add(name + "-" + f.getName());
					
					// The recursion runs before this folder's own ACL, so the ACLs of descendants
					// are written before those of their ancestors.
					listFolderACLRec(f, acrights, f.getName(), name + "-" + f.getName(),
							offset + "  ", extRefType, fos, subChain, hash);

					
					// An inner folder's ACL only ever grants READ and, when NOT is among the rights,
					// denies everything to the NOT group; the requested rights apply only to leaf
					// folders. The hash makes sure it is written once, even when the folder has
					// several subdirectories.
					String aclName = "ACL_" + name ;
					
					//Rechte für diese Gruppe anlegen
					if(!hash.containsKey(aclName))
					{
						hash.put(aclName, aclName);
						
						fos.write(
								(offset + "<CustomAclObject SavePoint=\"${" + aclName + "}\">\n" +
							     offset + "  <Name>" + aclName + "</Name>\n" +
							     offset + "  <Description></Description>\n" +
								 offset + "  <ACEs>\n" +
								 offset + "    <AccessControlEntryObject>\n" +
								 offset + "      <Grantee RefType=\"SavePoint\">${GRP_" + name + "_READ}</Grantee>\n" +
								 offset + "      <Granted>true</Granted>\n" +
								 offset + "      <Acl RefType=\"SavePoint\">${" + aclName + "}</Acl>\n" +
								 offset + "      <PermissionBundleObjects>\n" +
								 offset + "        <ArrayElement RefType=\"Name\" ClassName=\"PermissionBundleObject\">AG_PB_READ</ArrayElement>\n" +
								 offset + "      </PermissionBundleObjects>\n" +
								 offset + "    </AccessControlEntryObject>\n" +
								 (Arrays.asList(acrights).contains("NOT") ? offset + "    <AccessControlEntryObject>\n" +
								 offset + "      <Grantee RefType=\"SavePoint\">${GRP_" + name + "_NOT}</Grantee>\n" +
								 offset + "      <Granted>false</Granted>\n" +
								 offset + "      <Acl RefType=\"SavePoint\">${" + aclName + "}</Acl>\n" +
								 offset + "      <PermissionBundleObjects>\n" +
								 offset + "        <ArrayElement RefType=\"Name\" ClassName=\"PermissionBundleObject\">AG_PB_ALL</ArrayElement>\n" +
								 offset + "      </PermissionBundleObjects>\n" +
								 offset + "    </AccessControlEntryObject>\n" : "") +
								 offset + "  </ACEs>\n" +
								 offset + "  <AddToFolder RefType=\"SavePoint\">${" + name + extRefType + "}</AddToFolder>\n" +
								 offset + "</CustomAclObject>\n" ).getBytes("ISO-8859-1"));
					}	
				}
			}
		}		
		else
		{
			// A folder counts as a leaf when it has no subdirectories.
			System.out.println("End of leaf: " + start.getAbsolutePath() + "; name = '" + name + "'");
			String aclName = "ACL_" + name;
			
			fos.write((offset + "<CustomAclObject SavePoint=\"${" + aclName + "}\">\n" +
				     offset + "  <Name>" + aclName + "</Name>\n" +
				     offset + "  <Description></Description>\n" +
					 offset + "  <ACEs>\n").getBytes("ISO-8859-1"));
			
			// One entry is written per right. For READ,ALL,NOT the ACL grants AG_PB_READ to
			// GRP_<name>_READ and AG_PB_ALL to GRP_<name>_ALL, and denies AG_PB_ALL to
			// GRP_<name>_NOT.
			int l = acrights.length;		
			for(int k = 0; k < l; k++)
			{
				fos.write((
								 offset + "    <AccessControlEntryObject>\n" +
								 offset + "      <Grantee RefType=\"SavePoint\">${GRP_" + name + "_" + acrights[k] + "}</Grantee>\n" +
								 offset + "      <Granted>" + 
														(acrights[k].equalsIgnoreCase("NOT") ? 
																	"false" : "true" ) + 
														"</Granted>\n" +
								 offset + "      <Acl RefType=\"SavePoint\">${" + aclName + "}</Acl>\n" +
								 offset + "      <PermissionBundleObjects>\n" +
								 offset + "        <ArrayElement RefType=\"Name\" ClassName=\"PermissionBundleObject\">AG_PB_" + 
																					(acrights[k].equalsIgnoreCase("NOT") ? 
																								"ALL" : acrights[k] ) + 
																					"</ArrayElement>\n" +
								 offset + "      </PermissionBundleObjects>\n" +
								 offset + "    </AccessControlEntryObject>\n").getBytes("ISO-8859-1"));

			}

			fos.write(					 (offset + "  </ACEs>\n" +
										  offset + "  <AddToFolder RefType=\"SavePoint\">${" + name + extRefType + "}</AddToFolder>\n" +
										  offset + "</CustomAclObject>\n" ).getBytes("ISO-8859-1"));

		}
	}
	
	/**
	 * Liefert alle Rechtegruppen 
	 * 
	 * @param start
	 * @param acrights
	 * @param fileName
	 * @param name
	 * @param offset
	 * @param extRefType
	 * @param fos
	 * @param chain
	 * @param hash
	 * @throws Exception
	 */
	public ArrayList listFolderACLGroupRec(File start, String[] acrights, String fileName, String name, String offset,
			String extRefType, FileOutputStream fos, ArrayList chain, Hashtable hash)
			throws Exception 
	{
		
		// A leaf returns all of its per-right group names. An inner folder returns only its READ
		// group name, or an empty list if that group was already written.
		ArrayList ret = new ArrayList();
		
		File[] list = start.listFiles(File::isDirectory);
		
		if (list != null && list.length > 0) 
		{
			int len = list.length;

			for (int i = 0; i < len; i++) 
			{
				File f = list[i];

				if (f.isDirectory()) 
				{
					// The NOT group of an inner folder contains the NOT member group of the folder
					// itself and of every ancestor, so a denial given for an upper folder also
					// applies further down. It is written only when NOT is among the rights, as only
					// then the NOT member groups exist.
					String gruppenName = "GRP_" + name + "_NOT";
					
					if(Arrays.asList(acrights).contains("NOT") && !hash.containsKey(gruppenName))
					{
						hash.put(gruppenName, gruppenName);
						
						fos.write((offset + "<DirectoryGroupObject SavePoint=\"${" + gruppenName + "}\">\n" +
								               offset + "  <Name>" + gruppenName + "</Name>\n" +
								               offset + "  <Description></Description>\n" +
								               offset + "  <Members>\n"	).getBytes("ISO-8859-1"));
					
									int lenvR = chain.size();		
									
									for(int iv = 0; iv < lenvR; iv++)
									{
										gruppenName = (String) chain.get(iv);
					
										fos.write((offset + "    <Ref  RefType=\"Name\" ClassName=\"DirectoryGroupObject\">GRP_Member_" + gruppenName + "_NOT</Ref>\n")
								               											.getBytes("ISO-8859-1"));
									}
				 
					  					fos.write((
					  								   offset + "  </Members>\n" +
										               offset + "  <AddToFolder RefType=\"SavePoint\">${" + name + extRefType + "}</AddToFolder>\n" +
										               offset + "</DirectoryGroupObject>\n").getBytes("ISO-8859-1"));
					}	
					
						
					
					ArrayList subChain = new ArrayList();
					for(int c = 0; c< chain.size(); c++)
					{
						subChain.add(chain.get(c));
					}
					subChain.add(name + "-" + f.getName());
					
					ArrayList vRet = listFolderACLGroupRec(f,acrights, f.getName(), name + "-" + f.getName(),
							offset + "  ", extRefType, fos, subChain, hash);

					for(int x = 0; x< vRet.size(); x++)
					{
						ret.add(vRet.get(x));
					}
					
				}
			}
			
			// The names gathered from the children are copied aside so that ret can be rebuilt to
			// hold only this folder's READ group.
			ArrayList vRet = new ArrayList();
			for(int x = 0; x< ret.size(); x++)
			{
				vRet.add(ret.get(x));
			}
			
			ret = new ArrayList();
			
			// The READ group of an inner folder contains what its children returned, so
			// grandchildren reach it only through their parent's READ group.
			String gruppenName = "GRP_" + name + "_READ";
			
			if(!hash.containsKey(gruppenName))
			{
				hash.put(gruppenName, gruppenName);
				ret.add(gruppenName);
				
				fos.write((offset + "<DirectoryGroupObject SavePoint=\"${" + gruppenName + "}\">\n" +
					               offset + "  <Name>" + gruppenName + "</Name>\n" +
					               offset + "  <Description></Description>\n" +
					               offset + "  <Members>\n"	).getBytes("ISO-8859-1"));
			
							int lenv = vRet.size();		
							
							for(int iv = 0; iv < lenv; iv++)
							{
								gruppenName = (String) vRet.get(iv);
								// NOT groups are skipped case-insensitively. Leaf S-A with
								// READ,ALL,NOT returns three names, but S's READ group lists only
								// GRP_S-A_READ and GRP_S-A_ALL.
								if(!gruppenName.toUpperCase().endsWith("_NOT"))
								{
			
									fos.write((offset + "    <Ref  RefType=\"Name\" ClassName=\"DirectoryGroupObject\">" + gruppenName + "</Ref>\n")
							               											.getBytes("ISO-8859-1"));
								}
							}
		 
		  					fos.write((
		  								   offset + "  </Members>\n" +
							               offset + "  <AddToFolder RefType=\"SavePoint\">${" + name + extRefType + "}</AddToFolder>\n" +
							               offset + "</DirectoryGroupObject>\n").getBytes("ISO-8859-1"));
			}	
			
		}		
		else
		{
			
			
			System.out.println("End of leaf: " + start.getAbsolutePath() + "; name = '" + name + "'");
			
			int l = acrights.length;		
			for(int k = 0; k < l; k++)
			{
				// For a leaf, one group is written per right. Each group contains the member group
				// for that right of the leaf and of every ancestor in chain.
				String gruppenName = "GRP_" + name + "_" + acrights[k];
				
				ret.add(gruppenName);
				
				fos.write((
							offset + "<DirectoryGroupObject SavePoint=\"${GRP_" + name + "_" + acrights[k] + "}\">\n" +
					        offset + "  <Name>GRP_" + name + "_" + acrights[k] + "</Name>\n" +
						    offset + "  <Description></Description>\n" +
						    offset + "  <Members>\n").getBytes("ISO-8859-1"));
				
				// For leaf S-A with chain [S, S-A] and right READ, the members are
				// GRP_Member_S_READ and GRP_Member_S-A_READ. listFolderGroupRec writes these for
				// every directory.
				int lenv = chain.size();		
				for(int i = 0; i<lenv; i++)
				{
					fos.write((
								   offset + "    <Ref  RefType=\"Name\" ClassName=\"DirectoryGroupObject\">GRP_Member_" + chain.get(i) + "_" + acrights[k] +  "</Ref>\n").
					
							getBytes("ISO-8859-1"));
				}
				
				
				fos.write((
						    offset + "  </Members>\n" +
						    offset + "  <AddToFolder RefType=\"SavePoint\">${" + name + extRefType + "}</AddToFolder>\n" +
						    offset + "</DirectoryGroupObject>\n").getBytes("ISO-8859-1"));
							
			}

		}

		return ret;
	}
	
	
	
	
	/**
	 * Writes one member group per right for every directory, inner ones included, then recurses
	 * into each subdirectory. savePointName follows the suffixed folder tree, while name keeps the
	 * plain path, so group names have no suffix.
	 */
	public void listFolderGroupRec(File start, String[] acrights, String savePointName,  String name, String offset, String extRefType, FileOutputStream fos) throws Exception 
	{
		
		System.err.println("Found directory: " + start.getAbsolutePath() + "; Name = '" + name + "'");
	
		int l = acrights.length;		
		for(int k = 0; k < l; k++)
		{
			// For child A of root S and right READ, this writes GRP_Member_S-A_READ into the
			// folder ${S - MEMBER-GRP-A.grpmember}.
			fos.write((offset + "<DirectoryGroupObject SavePoint=\"${GRP_Member_" + name + "_" + acrights[k] + "}\">\n" +
				               offset + "  <Name>GRP_Member_" + name + "_" + acrights[k] + "</Name>\n" +
					           offset + "  <Description></Description>\n" +
					           offset + "  <AddToFolder RefType=\"SavePoint\">${" + savePointName + extRefType + "}</AddToFolder>\n" +
					           offset + "</DirectoryGroupObject>\n").getBytes("ISO-8859-1"));
		}
		
		File[] list = start.listFiles();
		
		if (list != null && list.length > 0) 
		{
			int len = list.length;

			for (int i = 0; i < len; i++) 
			{
				File f = list[i];

				if (f.isDirectory()) 
				{
					listFolderGroupRec(f, acrights, savePointName + "-" + f.getName(),  name + "-" + f.getName(), offset + "  ", extRefType, fos);
				}
			}
		}		
	}
	

	/**
	 * Writes one folder object per directory, parents first, and recurses with the child's joined
	 * name. The current name is passed on as the child's lastName.
	 */
	public void listFolderRec(File start, String fileName, String name, String offset,
			String lastName, String extRefType, FileOutputStream fos, boolean withACL)
			throws Exception 
	{

		System.out.println("Found directory: " + start.getAbsolutePath()
				+ "; Name = '" + name + "'; LASTName: '" + lastName + "'");

		fos.write((
				offset + "<FolderObject SavePoint=\"${" + name + extRefType + "}\">\n" +
				offset + "  <Name>" + fileName + "</Name>\n" ).getBytes("ISO-8859-1"));

		
		if(withACL)
		{
			fos.write((offset + "  <ACL  RefType=\"Name\" ClassName=\"CustomAclObject\">" + "ACL_" + name + "</ACL>\n").getBytes("ISO-8859-1"));
		}
		
		// AddToFolder points at the parent's save point, e.g. folder S-A with .folder is added to
		// ${S.folder}.
		fos.write((
				offset + "  <Systemflags DataType=\"LONG\" >28</Systemflags>\n" +
				offset + "  <AddToFolder RefType=\"SavePoint\">${" + lastName + extRefType + "}</AddToFolder>\n" +
				offset + "</FolderObject>\n\n" ).getBytes("ISO-8859-1"));
		


		File[] list = start.listFiles();

		if (list != null && list.length > 0) 
		{
			int len = list.length;

			for (int i = 0; i < len; i++) 
			{
				File f = list[i];

				if (f.isDirectory()) 
				{

					listFolderRec(f, f.getName(), name + "-" + f.getName(),
							offset + "  ", name, extRefType, fos, withACL);
				}
			}
		}

	}

}
